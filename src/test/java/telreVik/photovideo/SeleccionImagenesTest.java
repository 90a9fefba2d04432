/*
 * Checks picture selection against a fake MediaStore. Media answers queries from its static rows,
 * and setUp writes nine small PNGs in three bucket folders, then registers Media under the "media"
 * authority before the screen starts. The tests browse folders, pick pictures and read the paths
 * handed on. SeleccionarEfectosTest and StartAndMenuTest use Media too, and setUp clears rows so
 * each test here starts from the same nine.
 */
package telreVik.photovideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import telreVik.photovideo.pojos.ItemList;

/** Picking pictures from the device's folders. */
@RunWith(RobolectricTestRunner.class)
public class SeleccionImagenesTest {

    /** The device's MediaStore: one row per picture, {display name, bucket, path}. */
    public static class Media extends ContentProvider {
        /**
         * Rows shared by every query, kept in insertion order, each as {display name, bucket,
         * path}.
         */
        static final List<String[]> rows = new ArrayList<>();
        /**
         * Every cursor handed out is kept, so a test can later check that the screen closed all of
         * them.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        /**
         * Any non-null selection is treated as a bucket filter on args[0], whatever its text, and
         * a null selection returns every row. Columns other than the three known ones read 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so each row's values are
            // built in that same order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursors.add(cursor);
            for (String[] row : rows) {
                if (selection == null || row[1].equals(args[0])) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        String column = projection[i];
                        values[i] = column.equals(MediaStore.Images.Media.DISPLAY_NAME) ? row[0]
                                : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[1]
                                : column.equals(MediaStore.Images.Media.DATA) ? row[2] : 0;
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private SeleccionImagenes_Activity activity;

    @Before
    public void setUp() throws Exception {
        Media.rows.clear();
        File storage = RuntimeEnvironment.getApplication().getFilesDir();
        // Seven pictures in Camera, listed out of order, plus one each in Downloads and alpha; all
        // are 8x6 and blue.
        String[][] pictures = {{"Camera", "g.png"}, {"Downloads", "x.png"}, {"Camera", "c.png"}, {"alpha", "y.png"},
                {"Camera", "e.png"}, {"Camera", "a.png"}, {"Camera", "f.png"}, {"Camera", "b.png"}, {"Camera", "d.png"}};
        for (String[] p : pictures) {
            File file = Host.picture(new File(storage, p[0]), p[1], 8, 6, Color.BLUE);
            Media.rows.add(new String[]{p[1], p[0], file.getAbsolutePath()});
        }
        // Registered after the files exist, because the screen queries the provider as soon as it
        // starts.
        Robolectric.setupContentProvider(Media.class, "media");
        activity = Host.start(SeleccionImagenes_Activity.class, null);
    }

    private String title(int position) {
        return ((TextView) Host.row(activity.rv_listado, position).findViewById(R.id.txt_nombre)).getText().toString();
    }

    @Test
    public void picksPicturesFromAFolderAndHandsTheirPathsOn() {
        RecyclerView folders = activity.rv_listado;
        // "alpha" is expected before "Camera", so folder names must sort regardless of case; plain
        // String order would put "Camera" first.
        assertEquals(3, folders.getAdapter().getItemCount());
        assertEquals("alpha", title(0));
        assertEquals("Camera", title(1));
        assertEquals("Downloads", title(2));

        Host.row(folders, 1).performClick();
        // Opening a folder sets isBack, which the back button relies on.
        assertTrue(activity.isBack);
        assertEquals(7, activity.rv_listado.getAdapter().getItemCount());
        assertEquals("a.png", title(0));
        Host.row(activity.rv_listado, 0).performClick();
        // A second tap on the same picture must leave it selected once, not add a duplicate.
        Host.row(activity.rv_listado, 0).performClick();
        assertEquals(1, activity.listaRV.size());

        activity.findViewById(R.id.img_ok).performClick();
        // One picture is not enough, so the screen shows a toast and starts nothing.
        assertEquals("You must select 2 or more images", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.next(activity));

        Host.row(activity.rv_listado, 1).performClick();
        // Tapping a thumbnail removes that picture, which leaves b.png as the first selection.
        Host.row(activity.rv_miniaturas, 0).performClick();
        assertEquals("b.png", activity.listaRV.get(0).title);
        // Tapping all seven adds only the six not yet selected, which puts a.png after b.png.
        for (int i = 0; i < 7; i++) {
            Host.row(activity.rv_listado, i).performClick();
        }
        assertEquals(7, activity.listaRV.size());
        // Lays out the thumbnail strip so the seek bar below can scroll it.
        Host.row(activity.rv_miniaturas, 0);
        ((SeekBar) activity.findViewById(R.id.barraImagenes)).setProgress(1);
        // Progress 1 is expected to scroll the strip to an offset of 50 pixels.
        assertEquals(50, activity.rv_miniaturas.computeHorizontalScrollOffset());

        activity.findViewById(R.id.img_ok).performClick();
        String[] lista = Host.next(activity).getStringArrayExtra("lista");
        assertEquals(7, lista.length);
        // Paths are handed on in selection order, with b.png first.
        assertTrue(lista[0].endsWith("/Camera/b.png"));
        assertTrue(lista[1].endsWith("/Camera/a.png"));
    }

    @Test
    public void backLeavesTheFolderThenTheScreen() {
        // Row 2 is Downloads, which holds one picture.
        Host.row(activity.rv_listado, 2).performClick();
        assertEquals(1, activity.rv_listado.getAdapter().getItemCount());
        activity.onBackPressed();
        assertFalse(activity.isBack);
        assertEquals(3, activity.rv_listado.getAdapter().getItemCount());
        activity.onBackPressed();
        assertEquals(MenuPrincipal_Activity.class.getName(), Host.nextName(activity));
    }

    @Test
    public void foldersGroupByNameAndSort() {
        ArrayList<ItemList> folders = activity.getPicturesGroup(null);
        assertFalse(activity.isBack);
        assertEquals(3, folders.size());
        // A folder entry carries the path of the first row the provider returned for that bucket;
        // for Camera that is g.png, the first Camera row inserted.
        assertTrue(folders.get(1).data.endsWith("/Camera/g.png"));
        ArrayList<ItemList> camera = activity.getPicturesGroup("Camera");
        assertTrue(activity.isBack);
        String[] names = new String[camera.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = camera.get(i).title;
        }
        assertArrayEquals(new String[]{"a.png", "b.png", "c.png", "d.png", "e.png", "f.png", "g.png"}, names);
        // Every cursor from the queries above must have been closed.
        for (Cursor cursor : Media.cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
