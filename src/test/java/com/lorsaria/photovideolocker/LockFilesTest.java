/*
 * Robolectric tests for locking files through MainActivity's add menu. pick opens the menu, taps
 * an entry and checks the GET_CONTENT request and its MIME type. It then answers with one file
 * Uri, or with ClipData for several, and returns whatever the app starts next. The tests then
 * check that files left DCIM for their hidden folders, that records keep each original absolute
 * path, and that the tabs count them, including when a picked name is already in the vault.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.idle;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.activities.SuccessActivity;
import com.lorsaria.photovideolocker.datalayers.storage.QueryClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class LockFilesTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.setUpLock("Ann", 0, "1234");
    }

    private static File dcim(String name) throws Exception {
        // Each file is written with its own name as content, under DCIM in external storage, the
        // folder the lock is expected to empty.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /** Opens the add menu, taps a picker entry and answers the system picker with the files. */
    private Intent pick(int entry, String type, File... files) {
        click(main.findViewById(R.id.ivAddData));
        // The add menu must be open before a picker entry can be tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlArcLayoutRoot).getVisibility());
        click(main.findViewById(entry));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(type, picker.intent.getType());
        Intent data = new Intent();
        // One file is returned as the intent's data; several go in ClipData, whose first item
        // comes from newRawUri with an empty label.
        if (files.length == 1) {
            data.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        // Clears the launches queued before the result, so the intent returned below is the one
        // caused by handling the picked files.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, data);
        idle();
        // Null when the result starts nothing, as when every picked file is skipped.
        return shadowOf(main).getNextStartedActivity();
    }

    private int listed(int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("PAGE_NO") == tab) {
                // Counts the adapter's items rather than laid-out rows, so no layout pass is
                // needed.
                return ((RecyclerView) f.getView().findViewById(R.id.rvDetails)).getAdapter().getItemCount();
            }
        }
        // Fails with the tab number when no attached fragment carries that PAGE_NO.
        throw new AssertionError("no tab " + tab);
    }

    /** Picked images and a document move into their hidden folders, recorded, with the success screen. */
    @Test
    public void pickedFilesMoveIntoVaultAndAreRecorded() throws Exception {
        main = start(MainActivity.class);
        // The search view stays hidden while the vault is empty and becomes visible once files are
        // locked.
        assertEquals(View.GONE, main.searchView.getVisibility());
        File a = dcim("a.jpg");
        File b = dcim("b.jpg");
        File doc = dcim("notes.txt");
        Intent success = pick(R.id.ivSelectImages, "image/*", a, b);
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(View.VISIBLE, main.searchView.getVisibility());
        SuccessActivity screen = start(SuccessActivity.class, success);
        assertEquals(main.getString(R.string.files_encrypted_successfully),
                ((TextView) screen.findViewById(R.id.tvSuccessMessage)).getText().toString());
        assertEquals(SuccessActivity.class.getName(), pick(R.id.ivSelectDocuments, "*/*", doc).getComponent().getClassName());

        QueryClass records = QueryClass.getInstance(app());
        for (File file : new File[]{a, b, doc}) {
            assertFalse(file.exists());
            // Images go to the image folder and the document to the file folder, and each record
            // keeps the original absolute path.
            String dir = file == doc ? AppConstants.fileHiddenDirPath : AppConstants.imageHiddenDirPath;
            assertTrue(new File(dir, file.getName()).exists());
            assertEquals(file.getAbsolutePath(), records.getFileDetail(file.getName()).getFilePath());
        }
        // Tab 0 lists all three files; tab 1 lists only the two images.
        assertEquals(3, listed(0));
        click(main.findViewById(R.id.ivImagesMenu));
        idle();
        assertEquals(2, listed(1));
    }

    /** A picked name already in the vault is skipped (kept, not recorded twice); the rest go in. */
    @Test
    public void nameAlreadyInVaultIsSkipped() throws Exception {
        main = start(MainActivity.class);
        pick(R.id.ivSelectImages, "image/*", dcim("a.jpg"));
        // A new DCIM file with the same name as one already locked, picked together with a video.
        File again = dcim("a.jpg");
        File video = dcim("clip.mp4");
        assertEquals(SuccessActivity.class.getName(), pick(R.id.ivSelectVideos, "video/*", again, video).getComponent().getClassName());
        assertTrue(again.exists());
        // Only a.jpg from the first pick and clip.mp4 are recorded; the duplicate is not added.
        assertEquals(2, QueryClass.getInstance(app()).getAllFilesDetail().size());
        assertTrue(new File(AppConstants.videoHiddenDirPath, "clip.mp4").exists());
        // Picking only the duplicate locks nothing and starts no success screen.
        assertNull(pick(R.id.ivSelectImages, "image/*", again));
    }
}
