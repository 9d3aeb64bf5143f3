/*
 * Robolectric tests of MainActivity's drawer entries: closing the drawer, files, settings, share,
 * privacy policy, rate, licence, consent and ad-free. entry opens the drawer by its icon and taps
 * one entry, idling after each tap. Results are read from the intent MainActivity started or the
 * dialog ShadowDialog recorded last. settle drives the drawer's slide by hand before its open
 * state is checked.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.idle;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.activities.PrivacyPolicyActivity;
import com.lorsaria.photovideolocker.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Each test assigns this before calling entry, since entry reads it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.setUpLock("Ann", 0, "1234");
    }

    /** Opens the drawer and taps the entry; returns the dialog it shows, if any. */
    private Dialog entry(int id) {
        click(main.findViewById(R.id.ivDrawerIcon));
        idle();
        click(main.findViewById(id));
        idle();
        // When the entry opens no dialog, this can still return one from an earlier entry, so
        // tests that expect an intent read nextStarted instead.
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the drawer's slide, which moves only when the view is drawn. */
    private static void settle(DrawerLayout drawer) {
        // Twenty rounds, each idling the looper and then calling computeScroll by hand, are enough
        // for the slide to reach its open or closed state.
        for (int i = 0; i < 20; i++) {
            idle();
            drawer.computeScroll();
        }
    }

    /** The drawer opens and its close icon shuts it; the files entry returns to the All tab. */
    @Test
    public void drawerClosesAndFilesEntryShowsAllTab() {
        main = start(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The documents menu is tapped before the drawer opens, so the final item-0 check shows
        // that the files entry moved the pager.
        click(main.findViewById(R.id.ivDocumentsMenu));
        click(main.findViewById(R.id.ivDrawerIcon));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(main.findViewById(R.id.ivCancel));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        entry(R.id.llFile);
        settle(drawer);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vpMain)).getCurrentItem());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Vault settings opens SettingsActivity, share offers the store link, privacy policy loads the saved address. */
    @Test
    public void settingsShareAndPrivacyPolicy() {
        // A saved response carrying a privacyUrl is written before MainActivity starts, and the
        // privacy entry must load exactly that address into the policy WebView.
        FileStorage.writeSavedFile(app(), "{\"isError\":false,\"privacyUrl\":\"http://ads.example/privacy-policy\",\"data\":[]}");
        main = start(MainActivity.class);
        entry(R.id.llVaultSettings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        entry(R.id.llShare);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT, and its text must contain the store
        // link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.lorsaria.photovideolocker"));

        entry(R.id.llPrivacyPolicy);
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class, nextStarted(main));
        assertEquals("http://ads.example/privacy-policy",
                shadowOf((WebView) privacy.findViewById(R.id.wvAll)).getLastLoadedUrl());
    }

    /** Rate app shows the rate dialog whose rate button opens the store page of this app. */
    @Test
    public void rateAppOpensStorePage() {
        main = start(MainActivity.class);
        Dialog rate = entry(R.id.llRateApp);
        rate.findViewById(R.id.tvRate).performClick();
        idle();
        Intent store = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate button opens the market link for this package and closes the rate dialog.
        assertEquals("market://details?id=com.lorsaria.photovideolocker", store.getDataString());
        assertFalse(rate.isShowing());
    }

    /** Licence details shows the licence text; consent shows the consent dialog. */
    @Test
    public void licenceAndConsentDialogs() {
        main = start(MainActivity.class);
        Dialog licence = entry(R.id.llLicenseDetail);
        // The licence text sits in the platform message view, android.R.id.message.
        assertEquals(main.getString(R.string.license_text),
                ((TextView) licence.findViewById(android.R.id.message)).getText().toString());
        licence.dismiss();
        Dialog consent = entry(R.id.llUserConsent);
        assertTrue(consent.isShowing());
        assertNotNull(consent.findViewById(R.id.btnPersonalized));
        assertNotNull(consent.findViewById(R.id.btnNonPersonalized));
    }

    /** Ad-free offers the purchase online and the no-internet dialog offline. */
    @Test
    public void adFreeEntryDependsOnConnection() {
        main = start(MainActivity.class);
        // The first tap happens before goOffline and gets the buy dialog with tvBuy. After
        // goOffline, the same entry shows a dialog with a close icon instead.
        Dialog buy = entry(R.id.llInApp);
        assertNotNull(buy.findViewById(R.id.tvBuy));
        buy.dismiss();
        TestSupport.goOffline();
        Dialog offline = entry(R.id.llInApp);
        assertTrue(offline.isShowing());
        assertNotNull(offline.findViewById(R.id.ivClose));
    }
}
