/*
 * Runs the video-generation screen end to end with real ffmpeg and ffprobe, which must be on the
 * path. generate builds the inputs, starts the screen, waits until it opens the result screen,
 * then probes the written mp4 and returns its first frame. The first two tests check that frame's
 * pixels and the stream listing, and the third checks the command splitting on its own. Pixels go
 * through assertColor because the encoded frame is lossy.
 */
package telreVik.photovideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pictures, their filter and frame, and the song become an mp4. */
@RunWith(RobolectricTestRunner.class)
public class GenerarVideoTest {

    /**
     * Runs an external tool with stderr merged into stdout. The whole output is read before
     * waitFor so a full pipe cannot stall the process. A non-zero exit turns the output into an
     * IOException.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(output);
        }
        return output;
    }

    /** Generates a video from a blue picture of the given size, a missing one and a green one, and returns its first frame; streams gets the video's streams and frame count. */
    private Bitmap generate(int width, int height, boolean mute, int marco, int filtro, String[] streams) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File song = new File(dir, "song.mp3");
        // A 20-second 440 Hz sine tone from ffmpeg's lavfi source serves as the song.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=20", song.getPath());
        Intent intent = new Intent()
                .putExtra("lista_imagenes", new String[]{Host.picture(dir, "p.png", width, height, Color.BLUE).getPath(),
                        new File(dir, "missing.png").getPath(), Host.picture(dir, "l.png", 400, 300, Color.GREEN).getPath()})
                .putExtra("mute", mute).putExtra("ruta_cancion", song.getPath())
                .putExtra("marco", marco).putExtra("filtro", filtro);
        final GenerarVideo_Activity activity = Host.start(GenerarVideo_Activity.class, intent);
        // Back is pressed while the video is being generated, and the screen is expected to stay
        // open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(((LinearLayout) activity.findViewById(R.id.huecobanner)).getChildAt(0) instanceof Banner);
        // peek, not get, so the started intent stays queued for Host.next below.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent result = Host.next(activity);
        assertEquals(Resultado_Activity.class.getName(), result.getComponent().getClassName());
        File video = new File(result.getStringExtra("video_final"));
        // The video is expected in PhotoToVideoMaker/DCIM on external storage, the same folder
        // ResultadoGaleriaTest lists.
        File external = Environment.getExternalStorageDirectory();
        assertEquals(new File(external, "PhotoToVideoMaker/DCIM"), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        // The temporary video must already be gone by the time the result screen opens.
        assertFalse(new File(external, "PhotoToVideoMaker/temp/tmpvideo").exists());
        // With csv=p=0 each stream prints one bare line, such as "video,1024,600" and then
        // "audio".
        streams[0] = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0", video.getPath());
        streams[1] = run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=nb_frames", "-of", "csv=p=0", video.getPath());
        File frame = new File(dir, "frame.png");
        // Extracts only the first video frame to a PNG so it can be decoded as a Bitmap.
        run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-frames:v", "1", frame.getPath());
        return BitmapFactory.decodeFile(frame.getPath());
    }

    /**
     * Compares channel by channel with a tolerance of 24 out of 255, since encoding shifts colours
     * slightly.
     */
    private static void assertColor(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 24);
        assertEquals(Color.green(expected), Color.green(actual), 24);
        assertEquals(Color.blue(expected), Color.blue(actual), 24);
    }

    @Test
    public void encodesFittedPicturesWithTheSong() throws Exception {
        String[] streams = new String[2];
        Bitmap frame = generate(1024, 400, false, 0, 0, streams);
        // The output is 1024x600 and, when not muted, has an audio stream.
        assertEquals("video,1024,600\naudio\n", streams[0]);
        assertEquals(1024, frame.getWidth());
        // The 1024x400 picture needs no scaling: it fills the top, white below it.
        assertColor(Color.BLUE, frame.getPixel(10, 200));
        assertColor(Color.BLUE, frame.getPixel(1010, 380));
        assertColor(Color.WHITE, frame.getPixel(512, 500));
    }

    @Test
    @Config(qualifiers = "xhdpi") // the frame decodes to exactly 1024x600 here
    public void mutedVideoHasNoSoundAndCarriesFilterAndFrame() throws Exception {
        String[] streams = new String[2];
        Bitmap frame = generate(300, 400, true, R.mipmap.marco1, 14, streams);
        assertEquals("video,1024,600\n", streams[0]);
        // Five frames of five seconds: the first picture four times, the missing one none, the last once.
        assertEquals("125\n", streams[1]);
        // The frame overlay's colour near the left edge, outside the centred picture.
        assertColor(Color.rgb(0xE5, 0x39, 0x35), frame.getPixel(60, 300));
        // Filter 14 is expected to turn pure blue into a grey of 0.114 * 255 = 29.07, which the
        // cast makes 29 in each channel.
        int grey = (int) (0.114f * 255);
        // The 300x400 picture becomes 450x600, centred: white on both sides of it.
        assertColor(Color.WHITE, frame.getPixel(200, 300));
        // (1024 - 450) / 2 = 287, so the picture spans x from 287 to 736. Points 300 and 720 fall
        // inside it, and points 200 and 800 fall outside.
        assertColor(Color.rgb(grey, grey, grey), frame.getPixel(300, 300));
        assertColor(Color.rgb(grey, grey, grey), frame.getPixel(720, 300));
        assertColor(Color.WHITE, frame.getPixel(800, 300));
    }

    @Test
    public void commandSplitsOnSpacesAfterFillingIn() {
        // The template is filled first and split on spaces afterwards, so "%03d" inside a
        // filled-in argument stays literal and each value becomes one element, five in all.
        assertArrayEquals(new String[]{"-framerate", "1/5", "-i", "/a/img_%03d.jpg", "/b/v.mp4"},
                GenerarVideo_Activity.generateCommand("-framerate %s -i %s %s", "1/5", "/a/img_%03d.jpg", "/b/v.mp4"));
    }
}
