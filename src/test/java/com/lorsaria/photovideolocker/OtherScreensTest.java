/*
 * Robolectric tests for the screens around the locker: the exit prompt, the two privacy policy
 * views and the success screen shown after a file is locked. Each test starts from a stored user
 * with a PIN lock of 1234 and ad consent, then follows the app by building each Intent an activity
 * fired as a new activity. Whether a screen closed is checked with isFinishing.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static com.lorsaria.photovideolocker.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorsaria.photovideolocker.activities.ExitActivity;
import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.activities.PrivacyPolicyActivity;
import com.lorsaria.photovideolocker.activities.StartActivity;
import com.lorsaria.photovideolocker.activities.SuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.util.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.setUpLock("Ann", 0, "1234");
    }

    /**
     * Text of the TextView with this id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Back on StartActivity opens ExitActivity; no finishes it, yes ends the app. */
    @Test
    public void backOnStartOpensExit() {
        StartActivity startActivity = start(StartActivity.class);
        // Back does not finish the start screen; it only starts ExitActivity.
        startActivity.onBackPressed();
        Intent exit = nextStarted(startActivity);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(startActivity.isFinishing());
        // Each button gets its own ExitActivity built from the same Intent, so each is tried on a
        // screen that has not finished yet.
        ExitActivity no = start(ExitActivity.class, exit);
        no.findViewById(R.id.btnExitNo).performClick();
        assertTrue(no.isFinishing());
        ExitActivity yes = start(ExitActivity.class, exit);
        yes.findViewById(R.id.btnExitYes).performClick();
        assertTrue(yes.isFinishing());
    }

    /** The policy screen titles itself by caller, loads the url, and its toolbar home or back closes it. */
    @Test
    public void privacyPolicyFromExitAndStart() {
        StartActivity startActivity = start(StartActivity.class);
        // Runs the looper until FileStorage reads back a non-empty saved file, before the exit
        // screen's ad policy link is used.
        waitUntil(() -> !FileStorage.readSavedFile(app()).isEmpty());
        startActivity.onBackPressed();
        ExitActivity exit = start(ExitActivity.class, nextStarted(startActivity));
        exit.findViewById(R.id.tvAdPrivacy).performClick();
        Intent intent = nextStarted(exit);
        // The exit screen names itself in the fromScreen extra, which here gives the ad privacy
        // title and url.
        assertEquals("ExitActivity", intent.getStringExtra("fromScreen"));
        PrivacyPolicyActivity adPolicy = start(PrivacyPolicyActivity.class, intent);
        assertEquals(app().getString(R.string.ad_privacy_policy), text(adPolicy, R.id.tvToolbarTitle));
        WebView webView = adPolicy.findViewById(R.id.wvAll);
        assertEquals("http://ads.example/privacy-policy", shadowOf(webView).getLastLoadedUrl());
        Toolbar toolbar = adPolicy.findViewById(R.id.tbMain);
        // The toolbar's navigation button has no id here, so every ImageButton child is clicked to
        // reach it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        assertTrue(adPolicy.isFinishing());

        // The start screen's own policy link opens the same activity with the privacy_policy title
        // instead, and back closes it.
        click(startActivity.findViewById(R.id.rlPolicy));
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class, nextStarted(startActivity));
        assertEquals(app().getString(R.string.privacy_policy), text(policy, R.id.tvToolbarTitle));
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    /** Locking a picked file opens SuccessActivity with its message and description; the close icon closes it. */
    @Test
    public void successScreenShowsExtrasAndCloses() throws Exception {
        // A three-byte file under DCIM on external storage serves as the picked image.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.ivAddData));
        click(main.findViewById(R.id.ivSelectImages));
        Intent pick = nextStarted(main);
        // Feeds the picker's result back to MainActivity as if the file's Uri had been chosen;
        // locking it then starts SuccessActivity.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent success = nextStarted(main);
        SuccessActivity screen = start(SuccessActivity.class, success);
        assertEquals(app().getString(R.string.files_encrypted_successfully), text(screen, R.id.tvSuccessMessage));
        // The description shown is whatever MainActivity put in the success_message_desc extra.
        assertEquals(success.getStringExtra(app().getString(R.string.success_message_desc)), text(screen, R.id.tvDescriptionMessage));
        click(screen.findViewById(R.id.ivCancelDialog));
        assertTrue(screen.isFinishing());
    }
}
