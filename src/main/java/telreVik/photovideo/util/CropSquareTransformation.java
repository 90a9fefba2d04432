package telreVik.photovideo.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import telreVik.photovideo.filtros.Amaro;
import telreVik.photovideo.filtros.Amaro5;
import telreVik.photovideo.filtros.Amaro7;
import telreVik.photovideo.filtros.Filter;
import telreVik.photovideo.filtros.LomoFi;
import telreVik.photovideo.filtros.LomoFi10;
import telreVik.photovideo.filtros.LomoFi11;
import telreVik.photovideo.filtros.LomoFi13;
import telreVik.photovideo.filtros.LomoFi14;
import telreVik.photovideo.filtros.LomoFi2;
import telreVik.photovideo.filtros.LomoFi4;
import telreVik.photovideo.filtros.LomoFi6;
import telreVik.photovideo.filtros.LomoFi8;
import telreVik.photovideo.filtros.LomoFi9;

/**
 * Picasso transformation that applies filter number numFilter, numbered as the effects strip and
 * the video: 0 none, 1 to 13 the named filters, 14 to 28 MoreFilters 1 to 15. A thumbnail is
 * first cropped to a centred square; the preview keeps the whole picture.
 */
public class CropSquareTransformation implements Transformation {

    private static final Filter[] FILTROS = {null, new LomoFi(), new LomoFi2(), new LomoFi4(),
            new LomoFi6(), new LomoFi8(), new LomoFi9(), new LomoFi10(), new LomoFi11(),
            new LomoFi13(), new LomoFi14(), new Amaro(), new Amaro5(), new Amaro7()};

    private int numFilter = 0;
    private boolean preview = false;

    public CropSquareTransformation() {
    }

    public CropSquareTransformation(int numFilter) {
        this.numFilter = numFilter;
    }

    public void setNumFilter(int numFilter) {
        this.numFilter = numFilter;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = source;
        if (!preview) {
            int lado = Math.min(source.getWidth(), source.getHeight());
            result = Bitmap.createBitmap(source, (source.getWidth() - lado) / 2, (source.getHeight() - lado) / 2, lado, lado);
        }
        Filter filtro = numFilter < FILTROS.length ? FILTROS[numFilter] : new MoreFilters(new ImageFilters(), numFilter - 13);
        if (filtro != null) {
            Bitmap filtrado = filtro.transform(result);
            if (result != source) {
                result.recycle();
            }
            result = filtrado;
        }
        // Picasso's contract: a transformation that returns a new bitmap recycles the source.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "CropSquareTransformation(filter=" + numFilter + ", preview=" + preview + ")";
    }
}
