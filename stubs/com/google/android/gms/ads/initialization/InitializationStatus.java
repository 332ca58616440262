// Stand-in for the ads SDK's start-up status (not served).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
