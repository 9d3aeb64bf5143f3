/**
 * Stand-in for the Google Mobile Ads SDK, which the registry does not serve: the listener for ad
 * events. Every method does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
