/*
 * Robolectric tests of ad consent: the dialog shown in an EEA locale, consent stored silently
 * outside it, a failed consent fetch, and changing the choice from MainActivity's drawer. The EEA
 * case uses Locale.GERMANY and the other case uses Locale.US, set as the default before any screen
 * is built. tearDown restores the locale captured when the test instance was made. Results are
 * read from AppPref flags, the newest ShadowDialog and the intent the splash or activity started.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.answerPermission;
import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.idle;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static com.lorsaria.photovideolocker.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.activities.PrivacyPolicyActivity;
import com.lorsaria.photovideolocker.activities.SplashActivity;
import com.lorsaria.photovideolocker.activities.StartActivity;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * JUnit builds a new instance for each test, so this captures the default before that test
     * changes it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Grants storage, then returns the class name of the screen the splash started.
     */
    private static String handover(SplashActivity splash) {
        answerPermission(splash, true);
        return nextStarted(splash).getComponent().getClassName();
    }

    private static Dialog consentDialog() {
        // Waits for a dialog that is showing, then confirms it is the consent dialog by its
        // non-personalised button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btnNonPersonalized));
        return dialog;
    }

    /** An EEA user is asked; the splash waits, non-personalised is stored and the splash goes on. */
    @Test
    public void requiredConsentAsksAndSplashContinues() {
        Locale.setDefault(Locale.GERMANY);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = consentDialog();
        idle();
        // While the dialog is open, the splash has not moved on: its version text is empty, it has
        // asked for no permission and no consent is stored.
        assertEquals("", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertFalse(prefs().getValue(AppPref.ADS_CONSENT_SET_KEY, false));

        // The policy the dialog links to shows without asking again.
        dialog.findViewById(R.id.tvConsentPrivacy).performClick();
        // The policy screen is built from the intent the link started, and the same consent dialog
        // must still be the latest one and showing afterwards.
        start(PrivacyPolicyActivity.class, nextStarted(splash));
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        // Choosing non-personalised closes the dialog, stores all three flags and lets the splash
        // continue to StartActivity.
        dialog.findViewById(R.id.btnNonPersonalized).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        assertTrue(prefs().getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false));
        assertTrue(prefs().getValue(AppPref.EEA_USER_KEY, false));
        assertEquals(StartActivity.class.getName(), handover(splash));
    }

    /** Outside the EEA consent is stored without a dialog and StartActivity's onComplete loads the native ad. */
    @Test
    public void notRequiredStoresConsentWithoutDialog() {
        Locale.setDefault(Locale.US);
        // No splash runs here, so the test waits until the consent flag appears while
        // StartActivity is open.
        StartActivity startActivity = start(StartActivity.class);
        waitUntil(() -> prefs().getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        assertNull(ShadowDialog.getLatestDialog());
        // Opposite defaults are passed, so these pass only if false was stored.
        assertFalse(prefs().getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, true));
        assertFalse(prefs().getValue(AppPref.EEA_USER_KEY, true));
        FrameLayout nativeAd = startActivity.findViewById(R.id.flNativeAd);
        // The native ad arrives later, so the test waits for a child in the frame before checking
        // its visibility.
        waitUntil(() -> nativeAd.getChildCount() > 0);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
    }

    /** When the consent server cannot be reached nothing is stored and the splash still hands over; offline, the policy still opens. */
    @Test
    public void failedFetchStoresNothingAndSplashContinues() throws Exception {
        // The servers are taken down before the splash is built, so its consent fetch fails.
        TestSupport.serversDown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), handover(splash));
        assertFalse(prefs().getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        // contains reads the raw preferences file, so EEA_USER_KEY must be absent, not merely
        // false.
        assertFalse(app().getSharedPreferences(AppPref.PREF_NAME, 0).contains(AppPref.EEA_USER_KEY));
        assertNull(ShadowDialog.getLatestDialog());
        // With no house ads saved, StartActivity's privacy row still opens the policy.
        StartActivity startActivity = start(StartActivity.class);
        click(startActivity.findViewById(R.id.rlPolicy));
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(startActivity).getComponent().getClassName());
    }

    /** The drawer's consent entry asks again and stores each new choice. */
    @Test
    public void drawerConsentEntryChangesChoice() {
        TestSupport.setUpLock("Ann", 0, "1234");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.llUserConsent));
        // The first tap stores non-personalised. The second tap opens a new dialog, and choosing
        // personalised must clear that flag while consent stays set.
        consentDialog().findViewById(R.id.btnNonPersonalized).performClick();
        assertTrue(prefs().getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false));
        click(main.findViewById(R.id.llUserConsent));
        Dialog dialog = consentDialog();
        dialog.findViewById(R.id.btnPersonalized).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, true));
        assertTrue(prefs().getValue(AppPref.ADS_CONSENT_SET_KEY, false));
    }
}
