/*
 * Robolectric tests of the ad-free purchase: a store-installed StartActivity shows the ad-free
 * icon and its buy dialog, a purchase the billing answers as unpaid leaves ads on, and the splash
 * re-checks a stored pending flag. Tests drive screens through the TestSupport helpers and read
 * results from AppPref values, the newest ShadowDialog and texts found in the view tree. The
 * billing answer is set with billing() before the screen that asks for it is built, and tearDown
 * puts it back to UNPAID after each test.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.answerPermission;
import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.billing;
import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.idle;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static com.lorsaria.photovideolocker.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import store.billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdFreeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After whether the test passed or failed, so UNPAID is restored even when a
        // PENDING test stops early.
        billing(BillingStandIn.UNPAID);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. The instanceof
     * check sits in the loop condition, so a view that is not a ViewGroup never enters the loop.
     * For example, a dialog's decor view returns true as soon as one nested TextView matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asserts that the newest dialog is still showing before returning it, so callers never act on
     * a dialog that was already closed.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Runs the splash of a store install to its handover, allowing storage, and starts the screen it opens. */
    private static StartActivity startFromStore() {
        // Both the initiating and the installing package are set to the store package before the
        // splash is built, so the splash reads a store install.
        shadowOf(app().getPackageManager()).setInstallSourceInfo(app().getPackageName(), "com.android.vending", "com.android.vending");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's storage request is granted before the intent it started is read and built
        // into StartActivity.
        answerPermission(splash, true);
        return start(StartActivity.class, nextStarted(splash));
    }

    /** A store install shows ad-free; Buy with the store answering unpaid keeps ads and says so; offline shows the connection dialog. */
    @Test
    public void buyAdFreeUnpaidThenOffline() {
        StartActivity activity = startFromStore();
        View adFree = activity.findViewById(R.id.ivAddFree);
        assertEquals(View.VISIBLE, adFree.getVisibility());
        // The buy dialog is identified by its remove-ads message, not by its class.
        click(adFree);
        Dialog buy = latestDialog();
        assertTrue(shows(buy.getWindow().getDecorView(), app().getString(R.string.remove_ads_message)));
        buy.findViewById(R.id.tvBuy).performClick();
        // idle() lets the purchase reply be handled before the dialog state and prefs are read.
        idle();
        assertFalse(buy.isShowing());
        // Each read passes the opposite of the value it expects as the default, so it can pass
        // only if false is actually stored.
        assertFalse(prefs().getValue(AppPref.REMOVE_ADS_KEY, true));
        assertFalse(prefs().getValue(AppPref.IS_PURCHASE_PENDING, true));
        assertTrue(shows(activity.getWindow().getDecorView(), app().getString(R.string.purchase_not_completed)));

        // The icon is tapped a second time after going offline, and now a dialog with a close icon
        // opens instead of the buy dialog.
        TestSupport.goOffline();
        click(adFree);
        assertNotNull(latestDialog().findViewById(R.id.ivClose));
    }

    /** A stored pending purchase is re-checked at start: still pending shows the pending dialog; unpaid clears both flags. */
    @Test
    public void storedPurchaseFlagsRecheckedAtStart() throws Exception {
        // PENDING and the stored pending flag are both set before the splash is built, so its
        // start-up check sees them.
        billing(BillingStandIn.PENDING);
        prefs().setValue(AppPref.IS_PURCHASE_PENDING, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // waitUntil polls until any dialog exists, rather than relying on a single idle().
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shows(latestDialog().getWindow().getDecorView(), app().getString(R.string.purchase_pending)));
        assertTrue(prefs().getValue(AppPref.IS_PURCHASE_PENDING, false));
        assertFalse(prefs().getValue(AppPref.REMOVE_ADS_KEY, true));

        // Second round: the pending flag is still true from the first round, and REMOVE_ADS_KEY is
        // now also true; a new splash with an UNPAID answer must clear both.
        billing(BillingStandIn.UNPAID);
        prefs().setValue(AppPref.REMOVE_ADS_KEY, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertFalse(prefs().getValue(AppPref.IS_PURCHASE_PENDING, true));
        assertFalse(prefs().getValue(AppPref.REMOVE_ADS_KEY, true));
    }
}
