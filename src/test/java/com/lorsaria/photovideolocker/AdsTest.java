/*
 * Robolectric tests that the banner, the native ad and the interstitial show only when consent is
 * stored and ads are not removed. Each test sets up a lock, then opens settings through
 * StartActivity's album row. It then reads the banner container rlAds, StartActivity's flNativeAd
 * frame and the dialog recorded after back is pressed in settings.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.idle;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lorsaria.photovideolocker.activities.SettingsActivity;
import com.lorsaria.photovideolocker.activities.StartActivity;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Both fields are reassigned on each openSettings call, so each loop round checks its own
     * screens.
     */
    private StartActivity startActivity;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.setUpLock("Ann", 0, "1234");
    }

    /** Opens the settings (album) from StartActivity and lets the ads load. */
    private void openSettings() {
        // The album tap is read back as a started intent and built into SettingsActivity, and
        // idle() lets the ads load before any check.
        startActivity = start(StartActivity.class);
        click(startActivity.findViewById(R.id.llAlbum));
        settings = start(SettingsActivity.class, nextStarted(startActivity));
        idle();
    }

    /** With consent stored the banner, the native ad and (on back) the interstitial show. */
    @Test
    public void consentStoredShowsBannerNativeAndInterstitial() {
        openSettings();
        ViewGroup banner = settings.findViewById(R.id.rlAds);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's first child is the AdView; a child count above zero means ad content was
        // added to it.
        AdView adView = (AdView) banner.getChildAt(0);
        assertTrue(adView.getChildCount() > 0);
        FrameLayout nativeAd = startActivity.findViewById(R.id.flNativeAd);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        assertEquals("Test ad", ((TextView) nativeAd.findViewById(R.id.tvNativeHeadline)).getText().toString());

        // No dialog exists before back, so the one found afterwards was opened by back.
        assertNull(ShadowDialog.getLatestDialog());
        settings.onBackPressed();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        assertTrue(settings.isFinishing());
    }

    /** Without stored consent, or once ads are removed, no banner, native ad or interstitial shows. */
    @Test
    public void noAdsWithoutConsentOrWhenAdFree() {
        // Round 0 has no stored consent and is offline; round 1 has consent stored but ads
        // removed. Prefs are set before the screens of that round are opened.
        for (int state = 0; state < 2; state++) {
            if (state == 0) {
                prefs().setValue(AppPref.ADS_CONSENT_SET_KEY, false);
                TestSupport.goOffline();
            } else {
                prefs().setValue(AppPref.ADS_CONSENT_SET_KEY, true);
                prefs().setValue(AppPref.REMOVE_ADS_KEY, true);
            }
            openSettings();
            ViewGroup banner = settings.findViewById(R.id.rlAds);
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(0, banner.getChildCount());
            assertEquals(View.GONE, startActivity.findViewById(R.id.flNativeAd).getVisibility());
            settings.onBackPressed();
            // getLatestDialog would still return a dialog from round 0, so a null in round 1 means
            // neither round showed any dialog.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
