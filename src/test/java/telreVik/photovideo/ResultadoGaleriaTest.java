/*
 * Covers the result screen, which plays, seeks, shares and deletes one video, and the gallery,
 * which lists the videos in the app's DCIM folder. setUp fixes that folder under external storage,
 * and video creates empty files in it. image reads which resource a button's drawable was built
 * from, to tell the play and pause icons apart.
 */
package telreVik.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The result screen and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ResultadoGaleriaTest {

    private File dcim;

    @Before
    public void setUp() {
        dcim = new File(Environment.getExternalStorageDirectory(), "PhotoToVideoMaker/DCIM");
    }

    /**
     * Creates an empty file, since the screens under test only use its path and not its content.
     */
    private File video(String name) throws Exception {
        dcim.mkdirs();
        File file = new File(dcim, name);
        file.createNewFile();
        return file;
    }

    private static int image(View button) {
        // Returns the resource id Robolectric recorded for the drawable, so the icon shown can be
        // compared with R.mipmap values.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsSeeksSkipsSharesAndDeletes() throws Exception {
        File file = video("v.mp4");
        Resultado_Activity activity = Host.start(Resultado_Activity.class, new Intent().putExtra("video_final", file.getPath()));
        VideoView player = activity.findViewById(R.id.vv_video_preview);
        SeekBar barra = activity.findViewById(R.id.barra);
        View play = activity.findViewById(R.id.img_btn_play_stop);
        ShadowVideoView device = shadowOf(player);
        assertEquals(file.getPath(), device.getVideoPath());
        // The shadow player has no real media, so duration and readiness are set by hand.
        // onPrepared then makes the screen size the bar to 60000.
        device.setDuration(60000);
        // VideoView's seek checks read this field, so it is set to true for forward seeks to take
        // effect.
        ReflectionHelpers.setField(player, "mCanSeekForward", true);
        device.getOnPreparedListener().onPrepared(null);
        assertEquals(60000, barra.getMax());

        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.pause, image(play));
        player.seekTo(12000);
        // 200 ms of looper time lets the screen's periodic update copy the player position into
        // the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(12000, barra.getProgress());
        activity.findViewById(R.id.img_btn_avanzar).performClick();
        // One tap on forward: 12000 + 6000 = 18000.
        assertEquals(18000, player.getCurrentPosition());
        // Backward seeks need the matching flag.
        ReflectionHelpers.setField(player, "mCanSeekBack", true);
        activity.findViewById(R.id.img_btn_atras).performClick();
        activity.findViewById(R.id.img_btn_atras).performClick();
        // Two taps on back: 18000 - 6000 - 6000 = 6000.
        assertEquals(6000, player.getCurrentPosition());
        long now = SystemClock.uptimeMillis();
        float middle = barra.getWidth() / 2f;
        // A tap at the middle of the 60000-long bar should land well inside 20000 to 40000, and
        // the player must then move to the bar's position.
        barra.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 5, 0));
        barra.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 5, 0));
        assertEquals(barra.getProgress(), player.getCurrentPosition());
        assertTrue(barra.getProgress() > 20000 && barra.getProgress() < 40000);
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.play, image(play));

        activity.findViewById(R.id.img_btn_share).performClick();
        // The share button starts a chooser, and the ACTION_SEND wrapped in it carries the file
        // URI as EXTRA_STREAM.
        Intent share = Host.next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", share.getType());

        // A video that cannot be deleted, here one already gone, is told of and the screen stays.
        File moved = new File(dcim, "moved");
        // Renaming the file away makes it missing when deletion is tried, without losing it.
        file.renameTo(moved);
        activity.findViewById(R.id.img_btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("The video could not be deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Restored so the second attempt can succeed.
        moved.renameTo(file);
        activity.findViewById(R.id.img_btn_delete).performClick();
        // Tapping delete only asks, and the file stays until the dialog's positive button is
        // pressed.
        assertTrue(file.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(file.exists());
        assertEquals(MenuPrincipal_Activity.class.getName(), Host.nextName(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultButtonsAndBackLeadToMenuOrGallery() throws Exception {
        // Each exit leaves the screen, so a fresh one is started for each of the three, all from
        // the same intent.
        Intent intent = new Intent().putExtra("video_final", video("v.mp4").getPath());
        Resultado_Activity activity = Host.start(Resultado_Activity.class, intent);
        activity.findViewById(R.id.img_btn_home).performClick();
        assertEquals(MenuPrincipal_Activity.class.getName(), Host.nextName(activity));
        activity = Host.start(Resultado_Activity.class, intent);
        activity.findViewById(R.id.img_btn_galeria).performClick();
        assertEquals(Galeria_Activity.class.getName(), Host.nextName(activity));
        activity = Host.start(Resultado_Activity.class, intent);
        activity.onBackPressed();
        assertEquals(MenuPrincipal_Activity.class.getName(), Host.nextName(activity));
    }

    @Test
    public void seekBarStopsFollowingOnceTheScreenIsGone() throws Exception {
        ActivityController<Resultado_Activity> screen = Robolectric.buildActivity(Resultado_Activity.class,
                new Intent().putExtra("video_final", video("v.mp4").getPath())).setup();
        VideoView player = screen.get().findViewById(R.id.vv_video_preview);
        shadowOf(player).setDuration(60000);
        // The screen is torn down before any seek, so the later seek and 300 ms of looper time
        // must leave the bar at 0.
        screen.pause().stop().destroy();
        player.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, ((SeekBar) screen.get().findViewById(R.id.barra)).getProgress());
    }

    @Test
    public void galleryListsTheVideosAndOpensOne() throws Exception {
        File a = video("a.mp4");
        File b = video("b.mp4");
        // A subfolder inside DCIM must not be counted as a video.
        new File(dcim, "carpeta").mkdirs();
        Galeria_Activity activity = Host.start(Galeria_Activity.class, null);
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        View cargando = activity.findViewById(R.id.fl_cargando);
        // The loading overlay shows at once and must be hidden within 2.5 s of looper time.
        assertEquals(View.VISIBLE, cargando.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, cargando.getVisibility());

        // Tapping a row's thumbnail opens that video. The list order of the two files is not
        // fixed, so either path is accepted.
        Host.row(rv, 1).findViewById(R.id.img_miniatura).performClick();
        Intent opened = Host.next(activity);
        assertEquals(Resultado_Activity.class.getName(), opened.getComponent().getClassName());
        String path = opened.getStringExtra("video_final");
        assertTrue(path.equals(a.getAbsolutePath()) || path.equals(b.getAbsolutePath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryWithoutFolderIsEmptyAndBackGoesToMenu() throws Exception {
        // This test creates no DCIM folder and expects an empty list.
        Galeria_Activity activity = Host.start(Galeria_Activity.class, null);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
        activity.onBackPressed();
        assertEquals(MenuPrincipal_Activity.class.getName(), Host.nextName(activity));
    }
}
