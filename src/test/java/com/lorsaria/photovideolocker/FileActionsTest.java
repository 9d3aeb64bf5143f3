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

    private static final String STORAGE = Environment.getExternalStorageDirectory().getPath();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private AllFilesFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.setUpLock("Ann", 0, "1234");
        // FileProvider caches its roots statically; each test has another storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Hides the files, oldest first, as if locked from DCIM; the All tab lists them newest first. */
    private void startWith(String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            File file = new File(AppConstants.imageHiddenDirPath, names[i]);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(names[i].getBytes());
            }
            file.setLastModified(1_600_000_000_000L + i * 60_000);
            QueryClass.getInstance(app()).insertToVault(names[i], STORAGE + "/DCIM/" + names[i]);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllFilesFragment) {
                fragment = (AllFilesFragment) f;
            }
        }
    }

    private View row(int position) {
        RecyclerView rv = fragment.getView().findViewById(R.id.rvDetails);
        rv.measure(makeMeasureSpec(600, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rv.layout(0, 0, 600, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivIdentifierArc);
    }

    private Dialog sheet(int position, int entry) {
        row(position).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void longPress() {
        row(0).performLongClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private Object field(String name) throws Exception {
        Field field = AllFilesFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(fragment);
    }

    private MenuItem action(int id) throws Exception {
        ActionMode mode = (ActionMode) field("actionMode");
        MenuItem item = mode.getMenu().findItem(id);
        ((ActionMode.Callback) field("actionModeCallback")).onActionItemClicked(mode, item);
        idle();
        return item;
    }

    private static Uri provided(String name) {
        return FileProvider.getUriForFile(app(), "com.lorsaria.photovideolocker.provider",
                new File(AppConstants.imageHiddenDirPath, name));
    }

    private static Uri shared(String name) {
        return Uri.parse(new File(AppConstants.imageHiddenDirPath, name).getAbsolutePath());
    }

    private static boolean hidden(String name) {
        return new File(AppConstants.imageHiddenDirPath, name).exists();
    }

    private static boolean recorded(String name) {
        return QueryClass.getInstance(app()).hasData(name) != null;
    }

    /** Job 8 (one file): open with views a FileProvider Uri, details names the file, share sends the file. */
    @Test
    public void sheetOpensShowsDetailsAndShares() throws Exception {
        startWith("a.jpg", "b.jpg");
        sheet(0, R.id.llOpenWith);
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(provided("b.jpg"), view.getData());

        Dialog details = sheet(0, R.id.llDetails);
        assertEquals("b.jpg", text(details, R.id.tvName));
        assertEquals(new File(AppConstants.imageHiddenDirPath, "b.jpg").getPath(), text(details, R.id.tvLocation));
        assertEquals(AppUtils.formatSize(5), text(details, R.id.tvSize));

        sheet(0, R.id.llShare);
        Intent send = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shared("b.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Job 8 (one file): restore puts the file back in its recorded folder, drops the record, shows success; the count follows. */
    @Test
    public void sheetRestoreReturnsFileToItsFolder() throws Exception {
        startWith("a.jpg", "b.jpg");
        sheet(0, R.id.llDecryptExport);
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

    /** Job 8 (one file): delete asks first; cancel keeps the file, OK removes file and record. */
    @Test
    public void sheetDeleteNeedsConfirmation() throws Exception {
        startWith("a.jpg", "b.jpg");
        clickIn(sheet(0, R.id.llDeleteFromVault), R.id.btnCancel);
        assertTrue(hidden("b.jpg"));
        clickIn(sheet(0, R.id.llDeleteFromVault), R.id.btnOk);
        assertFalse(hidden("b.jpg"));
        assertFalse(recorded("b.jpg"));
        assertTrue(hidden("a.jpg"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvFilesCount)).getText().toString());
    }

    /** Job 8 (several): select all checks every file and toggles to deselect all; share sends every file. */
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
        assertFalse(fragment.selectionMode);

        longPress();
        action(R.id.menu_select_all);
        List<Object> sent = new ArrayList<>();
        // The app clears its Uri list after starting the chooser; a device has parcelled it by then.
        Instrumentation.ActivityMonitor monitor = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                sent.add(send.getAction());
                sent.addAll(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
                return null;
            }
        };
        ShadowInstrumentation.getInstrumentation().addMonitor(monitor);
        action(R.id.menu_share);
        ShadowInstrumentation.getInstrumentation().removeMonitor(monitor);
        assertEquals(List.of(Intent.ACTION_SEND_MULTIPLE, shared("c.jpg"), shared("b.jpg"), shared("a.jpg")), sent);
    }

    /** Job 8 (several): a long press and a tap select two files; delete after OK removes just those. */
    @Test
    public void deleteSelectedRemovesThem() throws Exception {
        startWith("a.jpg", "b.jpg", "c.jpg");
        longPress();
        row(2).performClick();
        idle();
        action(R.id.menu_delete);
        clickIn(ShadowDialog.getLatestDialog(), R.id.btnOk);
        assertFalse(hidden("c.jpg") || hidden("a.jpg") || recorded("c.jpg") || recorded("a.jpg"));
        assertTrue(hidden("b.jpg") && recorded("b.jpg"));
    }

    /** Job 8 (several): restore needs the confirmation and the restore dialog, then moves all to the app folder. */
    @Test
    public void restoreSelectedAfterTwoConfirmations() throws Exception {
        startWith("a.jpg", "b.jpg");
        longPress();
        action(R.id.menu_select_all);
        action(R.id.action_decrypt);
        clickIn(ShadowDialog.getLatestDialog(), R.id.ivConfirmationButton);
        assertTrue(hidden("a.jpg"));
        clickIn(ShadowDialog.getLatestDialog(), R.id.btnRestore);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            assertTrue(new File(AppConstants.photoVideoLockerDirPath, name).exists());
            assertFalse(hidden(name) || recorded(name));
        }
        assertEquals(SuccessActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Job 8 (SD card): only the root of a non-primary volume is kept as treeUri; other picks show the SD-card hint. */
    @Test
    public void sdCardPickAcceptsOnlySecondaryVolumeRoot() throws Exception {
        startWith("a.jpg");
        String base = "content://com.android.externalstorage.documents/tree/";
        for (String id : new String[]{"primary%3A", "1234-5678%3ADCIM"}) {
            Dialog before = ShadowDialog.getLatestDialog();
            fragment.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(Uri.parse(base + id)));
            idle();
            Dialog hint = ShadowDialog.getLatestDialog();
            assertTrue(hint != before && hint.findViewById(R.id.btnOk) != null);
            assertEquals("", prefs().getValue("treeUri", ""));
        }
        Dialog before = ShadowDialog.getLatestDialog();
        fragment.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(Uri.parse(base + "1234-5678%3A")));
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(base + "1234-5678%3A", prefs().getValue("treeUri", ""));
    }
}
