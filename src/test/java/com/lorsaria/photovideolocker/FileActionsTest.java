/*
 * Robolectric tests for the vault's All tab in MainActivity: the per-file sheet (open with,
 * details, share, restore, delete), the multi-select action mode (select all, share, delete,
 * restore) and the SD-card folder pick. Each test seeds hidden images and their vault records
 * through startWith, then builds MainActivity and keeps its AllFilesFragment. Rows are reached
 * through a helper that lays out the RecyclerView so view holders exist. Action-mode items run by
 * calling the fragment's private callback through reflection. Assertions then read the disk, the
 * QueryClass records, started intents and the latest dialog.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.idle;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.activities.SuccessActivity;
import com.lorsaria.photovideolocker.datalayers.model.VaultData;
import com.lorsaria.photovideolocker.datalayers.storage.QueryClass;
import com.lorsaria.photovideolocker.fragments.AllFilesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppConstants;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

    /**
     * Read once when the class loads. Original paths are recorded as STORAGE/DCIM/name, and a
     * single-file restore is expected to bring the file back there.
     */
    private static final String STORAGE = Environment.getExternalStorageDirectory().getPath();
    /**
     * Kept so the restore test can drive MainActivity through pause, stop and resume and see the
     * refreshed count.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private AllFilesFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The lock is stored before any activity starts: name Ann, lock type 0 and PIN 1234.
        TestSupport.setUpLock("Ann", 0, "1234");
        // FileProvider caches its roots statically; each test has another storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible and is read with a null
        // receiver.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Hides the files, oldest first, as if locked from DCIM; the All tab lists them newest first. */
    private void startWith(String... names) throws Exception {
        // Each file's content is its own name, so "b.jpg" is 5 bytes; the details test expects
        // that size.
        for (int i = 0; i < names.length; i++) {
            File file = new File(AppConstants.imageHiddenDirPath, names[i]);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(names[i].getBytes());
            }
            // Times step by one minute. For a.jpg, b.jpg and c.jpg they are base, base+60000 and
            // base+120000 ms, so the last name is newest and is row 0.
            file.setLastModified(1_600_000_000_000L + i * 60_000);
            // The record ties the hidden name to its original DCIM path, which a single-file
            // restore uses as its target.
            QueryClass.getInstance(app()).insertToVault(names[i], STORAGE + "/DCIM/" + names[i]);
        }
        // Built only after the files and records exist, because the tests read rows straight after
        // setup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        // If no AllFilesFragment is attached, fragment stays null and the row and action helpers
        // throw NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllFilesFragment) {
                fragment = (AllFilesFragment) f;
            }
        }
    }

    private View row(int position) {
        return row(fragment, position);
    }

    private static View row(Fragment tab, int position) {
        RecyclerView rv = tab.getView().findViewById(R.id.rvDetails);
        // Without an explicit 600x800 measure and layout pass, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; the position must fall inside that area.
        rv.measure(makeMeasureSpec(600, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rv.layout(0, 0, 600, 800);
        // Returns the row's ivIdentifierArc view, which is the target of the clicks and long
        // clicks in these tests.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivIdentifierArc);
    }

    private Dialog sheet(int position, int entry) {
        // A click on the row opens a dialog listing entries; the entry is then clicked in that
        // dialog.
        row(position).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idle();
        // Returns whatever dialog is newest after the entry ran, such as the details or delete
        // confirmation dialog, or the sheet itself if none opened.
        return ShadowDialog.getLatestDialog();
    }

    private void longPress() {
        longPress(fragment);
    }

    private static void longPress(Fragment tab) {
        // A long press on row 0 starts selection mode with that newest file checked.
        row(tab, 0).performLongClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static Object field(Fragment tab, String name) throws Exception {
        // getDeclaredField looks only at the fragment's own class, so the name must be declared
        // there and not in a superclass.
        Field field = tab.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(tab);
    }

    private MenuItem action(int id) throws Exception {
        return action(fragment, id);
    }

    private static MenuItem action(Fragment tab, int id) throws Exception {
        ActionMode mode = (ActionMode) field(tab, "actionMode");
        // The item is fed straight to the callback rather than tapped. That keeps the path
        // independent of the toolbar's layout.
        MenuItem item = mode.getMenu().findItem(id);
        ((ActionMode.Callback) field(tab, "actionModeCallback")).onActionItemClicked(mode, item);
        idle();
        // The item is returned so callers can check a changed title, such as select all becoming
        // deselect all.
        return item;
    }

    /**
     * The action, whether the receiver may read the files, and the files that the share sent. The
     * app may clear its Uri list after starting the chooser; a device has parcelled it by then.
     */
    private static List<Object> share(Fragment tab) throws Exception {
        List<Object> sent = new ArrayList<>();
        // The monitor sees the chooser intent. It records the inner intent's action, whether the
        // read grant is set, then every stream Uri in order.
        Instrumentation.ActivityMonitor monitor = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // The chooser carries the real send intent in EXTRA_INTENT; that inner intent
                // holds the flags and Uris being checked.
                Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                sent.add(send.getAction());
                sent.add((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
                sent.addAll(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
                // Returning null gives no result of its own; the monitor only records what was
                // sent.
                return null;
            }
        };
        ShadowInstrumentation.getInstrumentation().addMonitor(monitor);
        action(tab, R.id.menu_share);
        // Removed straight away so later actions in the same test do not add to another call's
        // list.
        ShadowInstrumentation.getInstrumentation().removeMonitor(monitor);
        return sent;
    }

    private static Uri provided(String name) {
        return provided(AppConstants.imageHiddenDirPath, name);
    }

    private static Uri provided(String dir, String name) {
        // Builds the expected Uri with the same authority and file path, so it can be compared by
        // equality with the app's Uri.
        return FileProvider.getUriForFile(app(), "com.lorsaria.photovideolocker.provider", new File(dir, name));
    }

    private static boolean hidden(String name) {
        return new File(AppConstants.imageHiddenDirPath, name).exists();
    }

    private static boolean recorded(String name) {
        // hasData gives null when no record exists for the name.
        return QueryClass.getInstance(app()).hasData(name) != null;
    }

    /** One file: open with views a FileProvider Uri, details names the file, share sends it readable. */
    @Test
    public void sheetOpensShowsDetailsAndShares() throws Exception {
        startWith("a.jpg", "b.jpg");
        // Row 0 is b.jpg, the newer of the two files.
        sheet(0, R.id.llOpenWith);
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(provided("b.jpg"), view.getData());

        Dialog details = sheet(0, R.id.llDetails);
        assertEquals("b.jpg", text(details, R.id.tvName));
        assertEquals(new File(AppConstants.imageHiddenDirPath, "b.jpg").getPath(), text(details, R.id.tvLocation));
        // 5 is the byte count of "b.jpg", written as the file's content in startWith.
        assertEquals(AppUtils.formatSize(5), text(details, R.id.tvSize));

        sheet(0, R.id.llShare);
        // Share goes through a chooser, so the send intent sits inside its EXTRA_INTENT.
        Intent send = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(provided("b.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** One file: restore puts the file back in its recorded folder, drops the record, shows success; the count follows. */
    @Test
    public void sheetRestoreReturnsFileToItsFolder() throws Exception {
        startWith("a.jpg", "b.jpg");
        sheet(0, R.id.llDecryptExport);
        // b.jpg came from DCIM in startWith, so restore recreates it at STORAGE/DCIM/b.jpg; a.jpg
        // and its record stay.
        assertTrue(new File(STORAGE + "/DCIM/b.jpg").exists());
        assertFalse(hidden("b.jpg"));
        assertFalse(recorded("b.jpg"));
        assertTrue(recorded("a.jpg"));
        Intent success = nextStarted(main);
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(main.getString(R.string.all_files_decrypted_successfully),
                success.getStringExtra(main.getString(R.string.success_message)));
        // Back from the success screen, the drawer counts the file left.
        controller.pause().stop().restart().start().resume();
        assertEquals("1", ((TextView) main.findViewById(R.id.tvFilesCount)).getText().toString());
    }

    /** One file: delete asks first; cancel keeps the file, OK removes file and record. */
    @Test
    public void sheetDeleteNeedsConfirmation() throws Exception {
        startWith("a.jpg", "b.jpg");
        // The first sheet is cancelled, so the same row is still b.jpg when the sheet opens again
        // for OK.
        clickIn(sheet(0, R.id.llDeleteFromVault), R.id.btnCancel);
        assertTrue(hidden("b.jpg"));
        clickIn(sheet(0, R.id.llDeleteFromVault), R.id.btnOk);
        assertFalse(hidden("b.jpg"));
        assertFalse(recorded("b.jpg"));
        assertTrue(hidden("a.jpg"));
        // The drawer count updates here without a lifecycle cycle, unlike after restore.
        assertEquals("1", ((TextView) main.findViewById(R.id.tvFilesCount)).getText().toString());
    }

    /** Several files: select all checks every file and toggles to deselect all; share sends every file. */
    @Test
    public void selectAllTogglesAndShareSendsAll() throws Exception {
        startWith("a.jpg", "b.jpg", "c.jpg");
        longPress();
        MenuItem item = action(R.id.menu_select_all);
        for (VaultData file : fragment.vaultFiles) {
            assertTrue(file.isChecked());
        }
        assertEquals(main.getString(R.string.deselect_all), item.getTitle().toString());
        action(R.id.menu_select_all);
        for (VaultData file : fragment.vaultFiles) {
            assertFalse(file.isChecked());
        }
        // Deselecting everything also ends selection mode, so a new long press is needed before
        // sharing.
        assertFalse(fragment.selectionMode);

        longPress();
        action(R.id.menu_select_all);
        // Uris come in list order, newest first: c, b, a.
        assertEquals(List.of(Intent.ACTION_SEND_MULTIPLE, true, provided("c.jpg"), provided("b.jpg"), provided("a.jpg")),
                share(fragment));
    }

    /** Several files on the other tabs: a file pressed and then all selected is shared once, readable. */
    @Test
    public void otherTabsShareEachSelectedFileOnce() throws Exception {
        // The video and document are created empty and without vault records; only a.jpg gets a
        // record through startWith.
        String[][] kinds = {{AppConstants.videoHiddenDirPath, "v.mp4"}, {AppConstants.fileHiddenDirPath, "d.pdf"}};
        for (String[] kind : kinds) {
            new File(kind[0]).mkdirs();
            new FileOutputStream(new File(kind[0], kind[1])).close();
        }
        startWith("a.jpg");
        int[] icons = {R.id.ivImagesMenu, R.id.ivVideosMenu, R.id.ivDocumentsMenu};
        Uri[] files = {provided("a.jpg"), provided(kinds[0][0], kinds[0][1]), provided(kinds[1][0], kinds[1][1])};
        // Tabs 1 to 3 each hold one file. The long-pressed file is selected again by select all,
        // but the expected list holds its Uri only once.
        for (int tab = 1; tab <= 3; tab++) {
            TestSupport.click(main.findViewById(icons[tab - 1]));
            idle();
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The default of -1 keeps a fragment without PAGE_NO from matching any of tabs 1
                // to 3.
                if (f.getArguments() != null && f.getArguments().getInt("PAGE_NO", -1) == tab) {
                    shown = f;
                }
            }
            longPress(shown);
            action(shown, R.id.menu_select_all);
            assertEquals(List.of(Intent.ACTION_SEND_MULTIPLE, true, files[tab - 1]), share(shown));
            // The second select all clears this tab's selection before the next tab is opened.
            action(shown, R.id.menu_select_all);
        }
    }

    /** Several files: a long press and a tap select two files; delete after OK removes just those. */
    @Test
    public void deleteSelectedRemovesThem() throws Exception {
        startWith("a.jpg", "b.jpg", "c.jpg");
        longPress();
        // The long press checked row 0 (c.jpg); tapping row 2 adds a.jpg, the oldest, and leaves
        // b.jpg unchecked.
        row(2).performClick();
        idle();
        action(R.id.menu_delete);
        clickIn(ShadowDialog.getLatestDialog(), R.id.btnOk);
        assertFalse(hidden("c.jpg") || hidden("a.jpg") || recorded("c.jpg") || recorded("a.jpg"));
        assertTrue(hidden("b.jpg") && recorded("b.jpg"));
    }

    /** Several files: restore needs the confirmation and the restore dialog, then moves all to the app folder. */
    @Test
    public void restoreSelectedAfterTwoConfirmations() throws Exception {
        startWith("a.jpg", "b.jpg");
        longPress();
        action(R.id.menu_select_all);
        action(R.id.action_decrypt);
        // After the first confirmation nothing has moved yet; the restore dialog still has to be
        // confirmed.
        clickIn(ShadowDialog.getLatestDialog(), R.id.ivConfirmationButton);
        assertTrue(hidden("a.jpg"));
        clickIn(ShadowDialog.getLatestDialog(), R.id.btnRestore);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // A multi-file restore targets the app's own folder, not the recorded DCIM paths.
            assertTrue(new File(AppConstants.photoVideoLockerDirPath, name).exists());
            assertFalse(hidden(name) || recorded(name));
        }
        assertEquals(SuccessActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** SD card: only the root of a non-primary volume is kept as treeUri; other picks show the SD-card hint. */
    @Test
    public void sdCardPickAcceptsOnlySecondaryVolumeRoot() throws Exception {
        startWith("a.jpg");
        String base = "content://com.android.externalstorage.documents/tree/";
        // Both picks are refused: the primary volume's root and a DCIM folder on another volume.
        // Each must open a new hint dialog with an OK button and leave treeUri unset.
        for (String id : new String[]{"primary%3A", "1234-5678%3ADCIM"}) {
            Dialog before = ShadowDialog.getLatestDialog();
            fragment.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(Uri.parse(base + id)));
            idle();
            Dialog hint = ShadowDialog.getLatestDialog();
            assertTrue(hint != before && hint.findViewById(R.id.btnOk) != null);
            assertEquals("", prefs().getValue("treeUri", ""));
        }
        Dialog before = ShadowDialog.getLatestDialog();
        // "%3A" is a URL-encoded colon, so this id is a volume root with nothing after the colon;
        // it opens no dialog and is stored unchanged as treeUri.
        fragment.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(Uri.parse(base + "1234-5678%3A")));
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(base + "1234-5678%3A", prefs().getValue("treeUri", ""));
    }
}
