package telreVik.photovideo.filtros;

import android.graphics.Bitmap;

/**
 * A picture effect. transform returns a new bitmap and leaves the source as it was.
 */
public interface Filter {
    Bitmap transform(Bitmap source);
}
