// Stand-in for the ads SDK's ad listener (not served): no ad ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
