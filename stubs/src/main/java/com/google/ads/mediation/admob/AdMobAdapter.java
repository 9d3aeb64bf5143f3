/**
 * Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK, which the registry does
 * not serve. The app uses this class only as the key of the extras bundle it adds to an ad
 * request ({@code AdMobAdapter.class}), so it is empty.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
