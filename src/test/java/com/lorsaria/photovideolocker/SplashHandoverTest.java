/*
 * Robolectric tests for which screen SplashActivity hands over to: StartActivity on a first run,
 * LockActivity when a lock is stored, DemoActivity when the status changed while offline, and
 * MainActivity when ads are removed and billing agrees. Most tests go through handover, which
 * builds the splash, allows its storage request and returns the class of the first activity it
 * starts. The billing answer is static and reset() leaves it alone, so tearDown sets it back to
 * UNPAID after each test.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.answerPermission;
import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.billing;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.lorsaria.photovideolocker.activities.DemoActivity;
import com.lorsaria.photovideolocker.activities.LockActivity;
import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.activities.SplashActivity;
import com.lorsaria.photovideolocker.activities.StartActivity;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import store.billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashHandoverTest {

    /**
     * Kept so a test can inspect the splash's permission request and views after handover returns.
     */
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        billing(BillingStandIn.UNPAID);
    }

    /** Launches the splash, allows storage when asked and returns the screen it hands over to. */
    private String handover() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash requests storage, then grants it.
        answerPermission(splash, true);
        return nextStarted(splash).getComponent().getClassName();
    }

    /** A first run shows the version, asks for storage and opens StartActivity. */
    @Test
    public void firstRunShowsVersionAsksPermissionAndOpensStart() throws Exception {
        assertEquals(StartActivity.class.getName(), handover());
        // The request must include write access to external storage.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        // The version line is the app_version prefix followed by the package's versionName.
        assertEquals(app().getString(R.string.app_version) + version,
                ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());
    }

    /** With a lock set and storage already allowed, the splash opens LockActivity without asking. */
    @Test
    public void lockSetOpensLockActivity() {
        TestSupport.setUpLock("Ann", 0, "1234");
        // Both storage permissions are granted before launch, so the splash asks for nothing, as
        // the null last request confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LockActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    /** A changed status while offline opens DemoActivity. */
    @Test
    public void changedStatusOfflineOpensDemo() {
        prefs().setValue(AppPref.IS_STATUS_CHANGED, true);
        // No active network makes the device offline for the app.
        TestSupport.goOffline();
        assertEquals(DemoActivity.class.getName(), handover());
    }

    /** Ad-free, confirmed by the store at start, opens MainActivity on a first run. */
    @Test
    public void adFreeOpensMain() throws Exception {
        // Billing reports the purchase as paid, matching the stored remove-ads flag.
        billing(BillingStandIn.PAID);
        prefs().setValue(AppPref.REMOVE_ADS_KEY, true);
        assertEquals(MainActivity.class.getName(), handover());
        // The flag is still set after the start-up check.
        assertTrue(prefs().getValue(AppPref.REMOVE_ADS_KEY, false));
    }

    /** Denied storage shows the permission dialog; Allow opens app settings, allowing there hands over. */
    @Test
    public void deniedPermissionShowsDialogThenSettings() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Denies every requested permission, which brings up the permission dialog.
        ShadowActivity.PermissionsRequest request = answerPermission(splash, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.storage_permission_msg),
                ((TextView) dialog.findViewById(R.id.tvPermissionMsg)).getText().toString());
        dialog.findViewById(R.id.tvAllow).performClick();
        Intent settings = nextStarted(splash);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The permissions are granted while in app settings; coming back with RESULT_CANCELED
        // still hands over to StartActivity.
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
