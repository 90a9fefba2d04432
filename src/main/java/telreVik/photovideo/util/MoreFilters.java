package telreVik.photovideo.util;

import android.graphics.Bitmap;

import telreVik.photovideo.filtros.Filter;

/**
 * The effect number mode, 1 to 15, of ImageFilters as a Filter.
 */
public class MoreFilters implements Filter {

    private ImageFilters imageFilters;
    private int mode;

    public MoreFilters(ImageFilters imageFilters, int mode) {
        this.imageFilters = imageFilters;
        this.mode = mode;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return imageFilters.applyEffect(source, mode);
    }
}
