package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

/**
 * Loads and shows the banner, interstitial and native ads. Nothing loads until the ad consent is
 * stored, nor once ads are removed; a user who chose non-personalised ads gets AdMob's "npa" extra.
 */
public class AdsHelper {

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";
    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000003";

    /**
     * The last interstitial requested; showInterstitialAd shows it once it has loaded.
     */
    private static InterstitialAd interstitialAd;

    private static boolean canShowAds(Context context) {
        AppPref appPref = AppPref.getInstance(context);
        return appPref.getValue(AppPref.ADS_CONSENT_SET_KEY, false) && !appPref.getValue(AppPref.REMOVE_ADS_KEY, false);
    }

    private static AdRequest buildRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppPref.getInstance(context).getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * The container shows only while a banner is loaded in it.
     */
    public static void loadBannerAd(ViewGroup container, Activity activity) {
        if (!canShowAds(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(buildRequest(activity));
    }

    public static void loadInterstitialAd(Context context) {
        if (!canShowAds(context)) {
            return;
        }
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.loadAd(buildRequest(context));
    }

    /**
     * An interstitial that has not finished loading is skipped, not awaited.
     */
    public static void showInterstitialAd(Context context) {
        if (canShowAds(context) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Fills the frame with a native ad: its headline, and its body when showBody is set. The frame
     * is hidden when no ad can be shown.
     */
    public static void loadNativeAd(FrameLayout frame, boolean showBody, Activity activity) {
        if (!canShowAds(activity)) {
            frame.setVisibility(View.GONE);
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, NATIVE_AD_UNIT_ID)
                .forUnifiedNativeAd(nativeAd -> {
                    View adView = LayoutInflater.from(activity).inflate(R.layout.layout_native_ad, frame, false);
                    ((TextView) adView.findViewById(R.id.tvNativeHeadline)).setText(nativeAd.getHeadline());
                    TextView tvBody = adView.findViewById(R.id.tvNativeBody);
                    tvBody.setText(nativeAd.getBody());
                    tvBody.setVisibility(showBody ? View.VISIBLE : View.GONE);
                    frame.removeAllViews();
                    frame.addView(adView);
                    frame.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        frame.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(buildRequest(activity));
    }
}
