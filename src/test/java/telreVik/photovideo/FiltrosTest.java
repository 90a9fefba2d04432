/*
 * Runs every effect number from 0 to 28 through CropSquareTransformation twice, as preview and as
 * thumbnail, each time on a freshly built 24x16 picture. It checks sizes and recycling, that no
 * two preview results match, and that all keys differ.
 */
package telreVik.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telreVik.photovideo.util.CropSquareTransformation;

/** The 29 effects of the strip, as Picasso applies them to the preview and the thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class FiltrosTest {

    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 16; y++) {
                // Red grows with x up to 230, green with y up to 225, blue is x*y wrapped at 256,
                // so each pixel differs and every effect has varied input.
                bitmap.setPixel(x, y, Color.rgb(x * 10, y * 15, (x * y) % 256));
            }
        }
        return bitmap;
    }

    @Test
    public void everyEffectChangesThePixelsItsOwnWay() {
        Set<String> results = new HashSet<>();
        Set<String> keys = new HashSet<>();
        for (int n = 0; n <= 28; n++) {
            CropSquareTransformation preview = new CropSquareTransformation(n);
            preview.setPreview(true);
            // A new source each time, since the transformation recycles it.
            Bitmap source = picture();
            Bitmap result = preview.transform(source);
            assertEquals(24, result.getWidth());
            assertEquals(16, result.getHeight());
            assertEquals("source kept only when nothing changes, effect " + n, n == 0, !source.isRecycled());
            int[] pixels = new int[24 * 16];
            result.getPixels(pixels, 0, 24, 0, 0, 24, 16);
            assertTrue("effect " + n + " repeats another", results.add(Arrays.toString(pixels)));
            keys.add(preview.key());
            CropSquareTransformation thumbnail = new CropSquareTransformation(n);
            keys.add(thumbnail.key());
            Bitmap square = thumbnail.transform(picture());
            // Thumbnails are cut to the shorter side, 16 by 16.
            assertEquals(16, square.getWidth());
            assertEquals(16, square.getHeight());
        }
        // Two keys for each of 29 numbers, so a key must include both the number and the preview
        // flag.
        assertEquals(58, keys.size());
    }
}
