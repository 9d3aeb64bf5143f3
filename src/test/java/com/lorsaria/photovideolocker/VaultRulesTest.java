/*
 * Robolectric tests of rules that need no full screen. They cover the DetailsAdapter search filter
 * and its six comparators, a BaseFragment whose layout id is null, the QueryClass vault records,
 * the FileStorage saved file, and the LayoutMath helpers of the add menu's arc. Each test starts
 * from TestSupport.reset with a PIN lock stored, then checks its rule through worked values. The
 * adapter's visible list is read by reflection from its private field visibleItems.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.app;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View.MeasureSpec;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaria.photovideolocker.adapters.DetailsAdapter;
import com.lorsaria.photovideolocker.datalayers.model.VaultData;
import com.lorsaria.photovideolocker.datalayers.storage.QueryClass;
import com.lorsaria.photovideolocker.fragments.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.util.FileStorage;
import app.util.LayoutMath;

@RunWith(RobolectricTestRunner.class)
public class VaultRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Stores a PIN lock like the other test classes do, so code that reads the lock settings
        // finds one.
        TestSupport.setUpLock("Ann", 0, "1234");
    }

    /**
     * Builds a VaultData holding only the three fields the filter and comparators read.
     */
    private static VaultData data(String name, long size, String created) {
        VaultData data = new VaultData();
        data.setFileName(name);
        data.setSize(size);
        data.setCreatedAt(created);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<String> filter(DetailsAdapter adapter, String query) throws Exception {
        // A one-element array, because the lambda can only set a final local. The filter publishes
        // its result through the callback, and waitUntil blocks until that callback has run.
        boolean[] done = new boolean[1];
        adapter.getFilter().filter(query, count -> done[0] = true);
        TestSupport.waitUntil(() -> done[0]);
        // The shown items sit in the private field visibleItems, so renaming that field breaks
        // this helper and the same one in VaultScreenTest.
        Field field = DetailsAdapter.class.getDeclaredField("visibleItems");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (VaultData data : (List<VaultData>) field.get(adapter)) {
            names.add(data.getFileName());
        }
        return names;
    }

    private static List<String> sorted(List<VaultData> items, Comparator<VaultData> comparator) {
        // Sorts a copy so the shared items list keeps its order for the next comparator.
        List<VaultData> copy = new ArrayList<>(items);
        copy.sort(comparator);
        List<String> names = new ArrayList<>();
        for (VaultData data : copy) {
            names.add(data.getFileName());
        }
        return names;
    }

    /** The search matches names containing the query in any case, "" shows all; the six sort orders. */
    @Test
    public void adapterFilterAndComparators() throws Exception {
        List<VaultData> items = new ArrayList<>(asList(
                data("Concat.png", 300, "2021-05-01 10:00:00"),
                data("dog.mp4", 1000, "2020-12-31 23:59:59"),
                data("CATALOG.pdf", 20, "2021-05-01 09:00:00")));
        DetailsAdapter adapter = new DetailsAdapter(app(), items, 0, null, null);
        // "cAt" matches "ConCAT.png" and "CATALOG.pdf" despite case, and not "dog.mp4"; matches
        // keep their input order.
        assertEquals(asList("Concat.png", "CATALOG.pdf"), filter(adapter, "cAt"));
        // "OG" matches "dOG.mp4" and "CATALOG.pdf", again in input order.
        assertEquals(asList("dog.mp4", "CATALOG.pdf"), filter(adapter, "OG"));
        assertEquals(asList(), filter(adapter, "x"));
        // The empty query brings back all three items in input order, so the later item count is
        // 3.
        assertEquals(asList("Concat.png", "dog.mp4", "CATALOG.pdf"), filter(adapter, ""));
        assertEquals(3, adapter.getItemCount());

        // Traced by name, "CATALOG" comes before "Concat" (A before o after the shared C), and
        // "dog" comes last.
        assertEquals(asList("CATALOG.pdf", "Concat.png", "dog.mp4"), sorted(items, DetailsAdapter.nameAscending));
        assertEquals(asList("dog.mp4", "Concat.png", "CATALOG.pdf"), sorted(items, DetailsAdapter.nameDescending));
        // Sizes are 20, 300 and 1000, so ascending gives CATALOG, Concat, dog.
        assertEquals(asList("CATALOG.pdf", "Concat.png", "dog.mp4"), sorted(items, DetailsAdapter.sizeAscending));
        assertEquals(asList("dog.mp4", "Concat.png", "CATALOG.pdf"), sorted(items, DetailsAdapter.sizeDescending));
        // The creation strings order as 2020-12-31 (dog), then 2021-05-01 09:00 (CATALOG), then
        // 10:00 (Concat).
        assertEquals(asList("dog.mp4", "CATALOG.pdf", "Concat.png"), sorted(items, DetailsAdapter.createdAscending));
        assertEquals(asList("Concat.png", "CATALOG.pdf", "dog.mp4"), sorted(items, DetailsAdapter.createdDescending));
    }

    /**
     * A BaseFragment whose getLayoutId gives null, so it has no view of its own to inflate or
     * bind.
     */
    public static class NoLayoutFragment extends BaseFragment {
        @Override
        public Integer getLayoutId() {
            return null;
        }
    }

    /** A fragment without a layout of its own, so with nothing bound, is removed without a crash. */
    @Test
    public void fragmentWithoutLayoutIsRemoved() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        NoLayoutFragment fragment = new NoLayoutFragment();
        // commitNow runs each transaction at once, so the add and the remove both finish inside
        // the test.
        manager.beginTransaction().add(fragment, "none").commitNow();
        manager.beginTransaction().remove(fragment).commitNow();
        assertNull(manager.findFragmentByTag("none"));
    }

    /** The vault records: insert, look up by name, list, delete; unknown names have none. */
    @Test
    public void queryClassRecords() {
        // QueryClass is obtained through getInstance, so every call in this test shares one set of
        // records.
        QueryClass records = QueryClass.getInstance(app());
        records.insertToVault("a.jpg", "/sdcard/DCIM/a.jpg");
        records.insertToVault("b.pdf", "/sdcard/Download/b.pdf");
        assertEquals("/sdcard/DCIM/a.jpg", records.getFileDetail("a.jpg").getFilePath());
        assertEquals("/sdcard/Download/b.pdf", records.hasData("b.pdf").getFilePath());
        // hasData gives null for an unknown name.
        assertNull(records.hasData("c.png"));
        // getFileDetail, by contrast, gives an object whose path is null for an unknown name, so
        // callers must check the path rather than the object.
        assertNull(records.getFileDetail("c.png").getFilePath());
        assertEquals(2, records.getAllFilesDetail().size());
        records.deleteFileFromVault("a.jpg");
        assertNull(records.hasData("a.jpg"));
        // After a.jpg is deleted, only b.pdf is left, as the count below confirms.
        assertEquals("b.pdf", records.getAllFilesDetail().get(0).getFileName());
        assertEquals(1, records.getAllFilesDetail().size());
    }

    /** The saved house-ads file reads back as written, replaced by a later write, "" when absent. */
    @Test
    public void savedAdFileWriteReadDelete() {
        // Before any write, reading gives "" and deleting reports false.
        assertEquals("", FileStorage.readSavedFile(app()));
        assertFalse(FileStorage.deleteSavedFile(app()));
        FileStorage.writeSavedFile(app(), "{\"privacyUrl\":\"http://ads.example/p\",\"data\":[]}");
        // A second write replaces the first rather than appending, as the read below shows.
        FileStorage.writeSavedFile(app(), "{\"privacyUrl\":\"http://x\"}");
        assertEquals("{\"privacyUrl\":\"http://x\"}", FileStorage.readSavedFile(app()));
        assertTrue(FileStorage.deleteSavedFile(app()));
        assertEquals("", FileStorage.readSavedFile(app()));
    }

    /** The add menu's arc: projections, gravity offsets and the measure-spec resolution. */
    @Test
    public void layoutMath() {
        // The angles are in degrees: projectX is r·cos θ, so 10·cos 60° = 5 and 10·cos 180° = -10;
        // projectY is r·sin θ, so 10·sin 30° = 5 and 10·sin 270° = -10.
        assertEquals(5f, LayoutMath.projectX(10, 60), 1e-4);
        assertEquals(-10f, LayoutMath.projectX(10, 180), 1e-4);
        assertEquals(5f, LayoutMath.projectY(10, 30), 1e-4);
        assertEquals(-10f, LayoutMath.projectY(10, 270), 1e-4);
        // For a container of 100 and a child of 30, TOP gives 0, BOTTOM gives 100 - 30 = 70, and
        // CENTER_VERTICAL gives (100 - 30) / 2 = 35. A horizontal bit mixed in is ignored.
        assertEquals(0, LayoutMath.getVerticalGravityOffset(Gravity.TOP, 100, 30));
        assertEquals(70, LayoutMath.getVerticalGravityOffset(Gravity.BOTTOM | Gravity.LEFT, 100, 30));
        assertEquals(35, LayoutMath.getVerticalGravityOffset(Gravity.CENTER_VERTICAL, 100, 30));
        // START gives 0, RIGHT gives 70, and CENTER with a child of 80 gives (100 - 80) / 2 = 10.
        assertEquals(0, LayoutMath.getHorizontalGravityOffset(Gravity.START, 100, 30));
        assertEquals(70, LayoutMath.getHorizontalGravityOffset(Gravity.RIGHT | Gravity.TOP, 100, 30));
        assertEquals(10, LayoutMath.getHorizontalGravityOffset(Gravity.CENTER, 100, 80));
        // EXACTLY takes the spec size of 200 whatever is wanted. AT_MOST gives the smaller of the
        // cap and the wish: 200 for 250, and 150 for 150. UNSPECIFIED gives the wish of 250.
        assertEquals(200, LayoutMath.resolveMeasureSize(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), 250));
        assertEquals(200, LayoutMath.resolveMeasureSize(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), 250));
        assertEquals(150, LayoutMath.resolveMeasureSize(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), 150));
        assertEquals(250, LayoutMath.resolveMeasureSize(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 250));
    }
}
