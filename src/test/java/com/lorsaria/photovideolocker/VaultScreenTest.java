/*
 * Robolectric tests of MainActivity on a vault of four files. startWithFiles writes each file into
 * its hidden folder with a set size and modification time, inserts a matching QueryClass record,
 * and only then builds the activity. The helpers that follow (page, shown, search, tapFirstRow)
 * need main, so startWithFiles, or start in the empty-tab test, must run first. Tabs are found by
 * the PAGE_NO argument of their fragments, and each tab's shown list is read from the adapter's
 * private visibleItems. idle runs after every action so that posted loads and filters finish
 * before the asserts.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.app;
import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.idle;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.adapters.DetailsAdapter;
import com.lorsaria.photovideolocker.datalayers.model.VaultData;
import com.lorsaria.photovideolocker.datalayers.storage.QueryClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class VaultScreenTest {

    /**
     * Set only by startWithFiles; the empty-tab test builds its activity with start instead and
     * leaves this null.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Reassigned after recreate, because the recreated screen is a new instance.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.setUpLock("Ann", 0, "1234");
    }

    /**
     * Writes size zero bytes, so the file length is the size the sort uses. It then sets the
     * modification time to a fixed base plus the given minutes and records the name with an
     * /sdcard/DCIM path.
     */
    private static void hide(String dir, String name, int size, long minutes) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // The minutes give a fixed date order: ant (0), cat (1), dog (2), bee (3).
        file.setLastModified(1_600_000_000_000L + minutes * 60_000);
        QueryClass.getInstance(app()).insertToVault(name, "/sdcard/DCIM/" + name);
    }

    private void startWithFiles() throws Exception {
        hide(AppConstants.imageHiddenDirPath, "ant.jpg", 30, 0);
        hide(AppConstants.imageHiddenDirPath, "bee.png", 10, 3);
        hide(AppConstants.videoHiddenDirPath, "cat.mp4", 40, 1);
        hide(AppConstants.fileHiddenDirPath, "dog.pdf", 20, 2);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private String tapFirstRow(int tab) {
        RecyclerView rv = page(tab).findViewById(R.id.rvDetails);
        // A RecyclerView creates view holders only after measure and layout, so without these two
        // calls findViewHolderForAdapterPosition gives null.
        rv.measure(makeMeasureSpec(600, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rv.layout(0, 0, 600, 800);
        // Taps the row's ivIdentifierArc and returns the file name shown in the newest dialog,
        // which identifies the file that was opened.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivIdentifierArc).performClick();
        idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvFileName)).getText().toString();
    }

    private View page(int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped, so only the pager's tab fragments match; a
            // tab that is not found fails the test.
            if (f.getArguments() != null && f.getArguments().getInt("PAGE_NO") == tab) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    @SuppressWarnings("unchecked")
    private List<String> shown(int tab) throws Exception {
        RecyclerView rv = page(tab).findViewById(R.id.rvDetails);
        Field field = DetailsAdapter.class.getDeclaredField("visibleItems");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (VaultData data : (List<VaultData>) field.get(rv.getAdapter())) {
            names.add(data.getFileName());
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void search(String query) {
        // Passes false so the query is not submitted; the filter must follow the text change
        // alone.
        main.searchView.setQuery(query, false);
        idle();
    }

    /** The footer icons switch tab and title; each tab lists its kind; the drawer counts the records. */
    @Test
    public void footerTabsShowTheirFilesAndDrawerCountsRecords() throws Exception {
        startWithFiles();
        ViewPager pager = main.findViewById(R.id.vpMain);
        // The drawer count of 4 matches the four records inserted by hide.
        assertEquals("4", text(main.findViewById(R.id.drawer_layout), R.id.tvFilesCount));
        assertEquals(4, shown(0).size());
        int[] icons = {R.id.ivImagesMenu, R.id.ivVideosMenu, R.id.ivDocumentsMenu, R.id.ivAddFilesMenu};
        int[] titles = {R.string.images, R.string.videos, R.string.documents, R.string.all_files};
        // The footer icons lead to tabs 1, 2 and 3, and the add-files icon leads back to tab 0,
        // the all-files tab.
        int[] tabs = {1, 2, 3, 0};
        // The lists show newest first. Images are bee (3) before ant (0), and all files run bee,
        // dog, cat, ant by minutes 3, 2, 1, 0.
        List<?>[] lists = {asList("bee.png", "ant.jpg"), asList("cat.mp4"), asList("dog.pdf"),
                asList("bee.png", "dog.pdf", "cat.mp4", "ant.jpg")};
        for (int i = 0; i < icons.length; i++) {
            click(main.findViewById(icons[i]));
            idle();
            assertEquals(tabs[i], pager.getCurrentItem());
            assertEquals(main.getString(titles[i]), text(main.findViewById(R.id.drawer_layout), R.id.tvToolbarText));
            assertEquals(lists[i], shown(tabs[i]));
        }
    }

    /**
     * The search filters the shown tab by name, ignoring case; a tap on a found row opens that
     * file, also after the screen comes back and its list reloads; after a rotation it still filters.
     */
    @Test
    public void searchFiltersShownTabAndTapOpensTheFoundFile() throws Exception {
        startWithFiles();
        click(main.findViewById(R.id.ivImagesMenu));
        idle();
        // On the images tab, "AN" matches ant.jpg but not bee.png.
        search("AN");
        assertEquals(asList("ant.jpg"), shown(1));

        click(main.findViewById(R.id.ivAddFilesMenu));
        idle();
        // On the all-files tab, "CAt" matches only cat.mp4.
        search("CAt");
        assertEquals(asList("cat.mp4"), shown(0));
        assertEquals("cat.mp4", tapFirstRow(0));

        // Takes the screen through stop and restart so its list reloads. The tap must then open
        // whatever row is now first.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(shown(0).get(0), tapFirstRow(0));

        // Recreates the activity as a rotation does, so the test checks that search still works on
        // the rebuilt screen.
        controller.recreate();
        main = controller.get();
        idle();
        search("AN");
        // On all files, "AN" matches only ant.jpg.
        assertEquals(asList("ant.jpg"), shown(0));
    }

    /** Each sort entry of the options menu reorders the shown list, also while a search is on. */
    @Test
    public void sortEntriesReorderTheList() throws Exception {
        startWithFiles();
        // With files present, the first menu item, the sort entry, is visible.
        assertTrue(main.optionsMenu.getItem(0).isVisible());
        int[] ids = {R.id.sort_name_ascending, R.id.sort_name_descending, R.id.sort_size_ascending,
                R.id.sort_size_descending, R.id.sort_date_ascending, R.id.sort_date_descending};
        // Traced from hide: names a, b, c, d; sizes bee 10, dog 20, ant 30, cat 40; minutes ant 0,
        // cat 1, dog 2, bee 3. Each descending order is the reverse of its ascending one.
        List<?>[] orders = {asList("ant.jpg", "bee.png", "cat.mp4", "dog.pdf"),
                asList("dog.pdf", "cat.mp4", "bee.png", "ant.jpg"),
                asList("bee.png", "dog.pdf", "ant.jpg", "cat.mp4"),
                asList("cat.mp4", "ant.jpg", "dog.pdf", "bee.png"),
                asList("ant.jpg", "cat.mp4", "dog.pdf", "bee.png"),
                asList("bee.png", "dog.pdf", "cat.mp4", "ant.jpg")};
        for (int i = 0; i < ids.length; i++) {
            // Each sort entry must report itself handled by returning true.
            assertTrue(main.onOptionsItemSelected(main.optionsMenu.findItem(ids[i])));
            idle();
            assertEquals(orders[i], shown(0));
        }
        // "a" matches ant.jpg and cat.mp4 only, so name descending gives cat, then ant.
        search("a");
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.sort_name_descending));
        idle();
        assertEquals(asList("cat.mp4", "ant.jpg"), shown(0));
    }

    /** A tab without files shows the empty view and hides the sort entry. */
    @Test
    public void emptyTabShowsEmptyState() throws Exception {
        // Only one image is hidden, so the all-files tab has content and the videos tab has none.
        hide(AppConstants.imageHiddenDirPath, "ant.jpg", 30, 0);
        main = start(MainActivity.class);
        assertEquals(View.GONE, page(0).findViewById(R.id.llEmptyViewMain).getVisibility());
        click(main.findViewById(R.id.ivVideosMenu));
        idle();
        View empty = page(2).findViewById(R.id.llEmptyViewMain);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.no_files_encrypted_yet), text(empty, R.id.tvEmptyTitle));
        // On the empty videos tab, the sort entry is hidden.
        assertFalse(main.optionsMenu.getItem(0).isVisible());
    }
}
