/*
 * Drives the effects screen: a list that first shows 29 filters and switches to 9 frames, a
 * preview filtered in the background, and an audio panel that picks a song through the device
 * picker. The song's title and path come from SeleccionImagenesTest.Media, reset here to one audio
 * row. The chosen filter, frame, song and mute flag must then reach the GenerarVideo_Activity
 * intent. grey is the check for whether a filter has been applied.
 */
package telreVik.photovideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Effects, frames and audio for the picked pictures. */
@RunWith(RobolectricTestRunner.class)
public class SeleccionarEfectosTest {

    /**
     * Reads one pixel of the preview, where equal red, green and blue means grey. A drawable that
     * is missing or is not a bitmap counts as not grey.
     */
    private static boolean grey(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        int p = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
        return Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p);
    }

    @Test
    public void choosesEffectFrameAndSongThenHandsThemToGenerate() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The first picture's colour is far from grey, so the unfiltered preview fails grey.
        String[] lista = {Host.picture(dir, "a.png", 40, 30, Color.rgb(200, 60, 20)).getAbsolutePath(),
                Host.picture(dir, "b.png", 30, 40, Color.BLUE).getAbsolutePath()};
        final SeleccionarEfectos_Activity activity = Host.start(SeleccionarEfectos_Activity.class,
                new Intent().putExtra("lista", lista));
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(29, rv.getAdapter().getItemCount());
        // The preview is filtered off the main thread, so the test waits for it.
        Host.waitFor(() -> activity.img_preview.getDrawable() != null);
        assertFalse(grey(activity.img_preview));

        Host.row(rv, 14).performClick();
        assertEquals(14, activity.filtro);
        // Filter 14 is expected to produce a grey preview.
        Host.waitFor(() -> grey(activity.img_preview));

        activity.findViewById(R.id.img_btn_marcos).performClick();
        // The frames button swaps the list from 29 filters to 9 frames.
        assertEquals(9, rv.getAdapter().getItemCount());
        Host.row(rv, 3).performClick();
        assertEquals(R.mipmap.marco3, activity.marco);
        assertEquals(R.mipmap.marco3, shadowOf(activity.img_marco.getDrawable()).getCreatedFromResId());
        // Row 0 means no frame, so marco becomes 0 and the overlay is cleared.
        Host.row(rv, 0).performClick();
        assertEquals(0, activity.marco);
        assertNull(activity.img_marco.getDrawable());
        // Row 1 selects marco1, which the generate intent must carry at the end.
        Host.row(rv, 1).performClick();
        int offset = rv.computeHorizontalScrollOffset();
        activity.findViewById(R.id.img_flecha_der).performClick();
        // The right arrow scrolls the list by 50 pixels.
        assertEquals(offset + 50, rv.computeHorizontalScrollOffset());

        View panel = activity.findViewById(R.id.ll_mensaje);
        activity.findViewById(R.id.img_btn_audio).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.img_btn_add_audio).performClick();
        Intent pedido = Host.next(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        assertEquals("audio/*", pedido.getType());
        File song = new File(dir, "song.mp3");
        // Media is reset to one audio row so the content URI below resolves to song.mp3. The file
        // never has to exist, only its path.
        SeleccionImagenesTest.Media.rows.clear();
        SeleccionImagenesTest.Media.rows.add(new String[]{"song.mp3", "Music", song.getAbsolutePath()});
        Robolectric.setupContentProvider(SeleccionImagenesTest.Media.class, "media");
        // Delivers the picker's answer as a device would, with a content URI.
        shadowOf(activity).receiveResult(pedido, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/1")));
        assertEquals("song.mp3", ((TextView) activity.findViewById(R.id.txt_titulo_cancion)).getText().toString());
        activity.findViewById(R.id.img_btn_silenciar).performClick();
        // While the audio panel is open, generating starts nothing.
        activity.findViewById(R.id.img_btn_generar).performClick();
        assertNull(Host.next(activity));
        // Back closes the panel instead of leaving the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.img_btn_audio).performClick();
        activity.findViewById(R.id.img_btn_ok).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Closing the panel keeps the frame list on show.
        assertEquals(9, rv.getAdapter().getItemCount());

        activity.findViewById(R.id.img_btn_generar).performClick();
        Intent generar = Host.next(activity);
        assertEquals(GenerarVideo_Activity.class.getName(), generar.getComponent().getClassName());
        assertArrayEquals(lista, generar.getStringArrayExtra("lista_imagenes"));
        assertEquals(14, generar.getIntExtra("filtro", -1));
        assertEquals(R.mipmap.marco1, generar.getIntExtra("marco", -1));
        assertEquals(song.getAbsolutePath(), generar.getStringExtra("ruta_cancion"));
        assertTrue(generar.getBooleanExtra("mute", false));
    }

    @Test
    public void filterTaskWorksOnThePictureOfTheScreenOpenNow() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            String picture = Host.picture(dir, color + ".png", 40, 40, color).getAbsolutePath();
            SeleccionarEfectos_Activity activity = Host.start(SeleccionarEfectos_Activity.class,
                    new Intent().putExtra("lista", new String[]{picture, picture}));
            // Runs the loading task directly with an identity filter, for a red and then a blue
            // picture, each in a newly started screen.
            Bitmap preview = new SeleccionarEfectos_Activity.CargarFiltro(activity, bitmap -> bitmap, picture)
                    .execute().get(20, TimeUnit.SECONDS);
            // The 40-pixel picture must come back 10 pixels wide with its colour unchanged.
            assertEquals(10, preview.getWidth());
            assertEquals(color, preview.getPixel(5, 5));
        }
        // A picture that cannot be read leaves the preview empty instead of waiting for ever.
        SeleccionarEfectos_Activity activity = Host.start(SeleccionarEfectos_Activity.class,
                new Intent().putExtra("lista", new String[]{"/none.png", "/none.png"}));
        assertNull(new SeleccionarEfectos_Activity.CargarFiltro(activity, bitmap -> bitmap, "/none.png")
                .execute().get(20, TimeUnit.SECONDS));
    }

    @Test
    public void backOutsideTheAudioPanelReturnsToMenu() throws Exception {
        String a = Host.picture(RuntimeEnvironment.getApplication().getFilesDir(), "a.png", 4, 4, Color.RED).getAbsolutePath();
        SeleccionarEfectos_Activity activity = Host.start(SeleccionarEfectos_Activity.class,
                new Intent().putExtra("lista", new String[]{a, a}));
        // With the audio panel closed, back leaves for the menu.
        activity.onBackPressed();
        assertEquals(MenuPrincipal_Activity.class.getName(), Host.nextName(activity));
    }
}
