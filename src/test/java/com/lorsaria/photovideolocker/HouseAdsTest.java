/*
 * Robolectric tests for the house ads on StartActivity. serve writes an ads JSON file and names it
 * in the system property read by StandInServer. startWithAds waits until FileStorage has saved a
 * response containing the expected privacy page, so each check sees that load and not an earlier
 * one. The tests cover how the ad count sets which rows show, the store dialog and privacy link,
 * and how a changed status sends the user to DemoActivity.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static com.lorsaria.photovideolocker.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaria.photovideolocker.activities.DemoActivity;
import com.lorsaria.photovideolocker.activities.PrivacyPolicyActivity;
import com.lorsaria.photovideolocker.activities.StartActivity;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import app.util.FileStorage;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /**
     * Every served ad's store link is STORE followed by the app name, so a link can be predicted
     * from the name shown.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Consent is set before any activity starts.
        prefs().setValue(AppPref.ADS_CONSENT_SET_KEY, true);
    }

    /** Serves count ads named app1..appN, the privacy page "privacy-N" and the status. */
    private void serve(int count, boolean changed, String buttonText) throws Exception {
        StringBuilder ads = new StringBuilder();
        // Builds the ad list, for example {app1...},{app2...} when count is 2, and an empty list
        // when count is 0.
        for (int i = 1; i <= count; i++) {
            ads.append(i > 1 ? "," : "").append(String.format("{'appName':'app%d','playStoreUrl':'%sapp%d'}", i, STORE, i));
        }
        // The response is keyed by the app's package name. Its privacy page ends in privacy-N, so
        // waiting for that text picks out this response from any earlier one.
        String json = String.format("{'%s':{'isError':false,'privacyUrl':'http://ads.example/privacy-%d','changeStatus':{'isStatusChanged':%b,"
                        + "'appLogo':'http://ads.example/logo/app.png','buttonText':'%s','description':'Newer app','playStoreUrl':'%snext'},'data':[%s]}}",
                app().getPackageName(), count, changed, buttonText, STORE, "{'adsOfThisCategory':[" + ads + "]}");
        File file = folder.newFile();
        // The JSON is written with single quotes for readability and turned into double quotes
        // before it is saved.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Each call replaces the property, so the latest serve decides what the next StartActivity
        // loads.
        System.setProperty(StandInServer.ADS_FILE_PROPERTY, file.getPath());
    }

    /** Starts StartActivity and waits until the ads with the given privacy page are saved (adLoad has run). */
    private static StartActivity startWithAds(String privacyUrl) {
        StartActivity activity = start(StartActivity.class);
        // Uses a contains match, so a fragment such as "privacy-2" is enough to detect the full
        // URL.
        waitUntil(() -> FileStorage.readSavedFile(app()).contains(privacyUrl));
        return activity;
    }

    private static int visibility(StartActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's ads are fetched and saved, and four ads fill both rows with four different apps. */
    @Test
    public void fourAdsAreSavedAndFillBothRows() {
        // No serve call here, so the test expects the server's own default response: four apps and
        // a privacy-policy page.
        StartActivity activity = startWithAds("http://ads.example/privacy-policy");
        assertEquals(View.VISIBLE, visibility(activity, R.id.rlAdLayout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.llHorizontal1));
        assertEquals(View.VISIBLE, visibility(activity, R.id.llHorizontal2));
        // Compared as sets because the four apps may fill the slots in any order.
        assertEquals(new HashSet<>(Arrays.asList("Pocket Notes", "Quick Scanner", "Daily Weather", "Simple Compass")),
                new HashSet<>(Arrays.asList(text(activity, R.id.tvAds1), text(activity, R.id.tvAds2),
                        text(activity, R.id.tvAds3), text(activity, R.id.tvAds4))));
    }

    /** Exactly two ads show only the first row; three or none hide the ad panel. */
    @Test
    public void slotCountRules() throws Exception {
        serve(2, false, "");
        StartActivity two = startWithAds("privacy-2");
        assertEquals(View.VISIBLE, visibility(two, R.id.rlAdLayout));
        assertEquals(View.VISIBLE, visibility(two, R.id.llHorizontal1));
        assertEquals(View.GONE, visibility(two, R.id.llHorizontal2));
        assertTrue(!text(two, R.id.tvAds1).equals(text(two, R.id.tvAds2)));
        // Both three ads and none hide the whole panel; the count is in the message so a failure
        // shows which case broke.
        for (int count : new int[]{3, 0}) {
            serve(count, false, "");
            assertEquals("count " + count, View.GONE, visibility(startWithAds("privacy-" + count), R.id.rlAdLayout));
        }
    }

    /** A slot opens the store dialog for its app, whose yes opens its store page; the privacy link opens the saved page. */
    @Test
    public void slotAndPrivacyLinkOpenTheirPages() throws Exception {
        serve(2, false, "");
        StartActivity activity = startWithAds("privacy-2");
        // The name is read from the slot rather than assumed, since the order is not fixed.
        String name = text(activity, R.id.tvAds2);
        click(activity.findViewById(R.id.llAds2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tvAdvAppName)).getText().toString());
        dialog.findViewById(R.id.tvYes).performClick();
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // serve uses appN as both name and link suffix, so the expected link is STORE plus the
        // name shown.
        assertEquals(STORE + name, store.getDataString());

        click(activity.findViewById(R.id.rlPolicy));
        Intent privacy = nextStarted(activity);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://ads.example/privacy-2", privacy.getStringExtra("url"));
    }

    /** A changed status opens DemoActivity with logo, description, split button text and store link. */
    @Test
    public void changedStatusOpensDemo() throws Exception {
        serve(4, true, "Try it##Open");
        // With a changed status, StartActivity finishes and starts DemoActivity rather than
        // showing the ad panel.
        StartActivity activity = start(StartActivity.class);
        Intent intent = nextStarted(activity);
        assertTrue(activity.isFinishing());
        DemoActivity demo = start(DemoActivity.class, intent);
        // The logo loads asynchronously, so the test waits for a drawable before checking the
        // text.
        waitUntil(() -> ((ImageView) demo.findViewById(R.id.ivLogo)).getDrawable() != null);
        assertEquals("Newer app", text(demo, R.id.tvDescription));
        // "Try it##Open" is split at ## into the title and the button text.
        assertEquals("Try it", text(demo, R.id.tvName));
        assertEquals("Open", text(demo, R.id.tvNavigate));
        click(demo.findViewById(R.id.tvNavigate));
        Intent store = nextStarted(demo);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "next", store.getDataString());

        serve(4, true, "a##b##c");
        DemoActivity other = start(DemoActivity.class, nextStarted(start(StartActivity.class)));
        // With three parts, the title stays empty and the button shows the whole text unsplit.
        assertEquals("", text(other, R.id.tvName));
        assertEquals("a##b##c", text(other, R.id.tvNavigate));
    }
}
