// Stand-in for the ads SDK's start-up callback (not served): the stand-in SDK never calls it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
