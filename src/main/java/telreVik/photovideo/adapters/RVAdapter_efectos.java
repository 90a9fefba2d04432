/*
 * Supplies the filter thumbnail strip for the effects screen and drives the activity's large
 * preview from it. The constructor loads the picked image into the activity's img_preview, then
 * fills a filter list whose size sets the row count. Each row draws the same image through its own
 * CropSquareTransformation numbered by its position. Tapping a row renumbers the shared preview
 * transformation, reloads the preview and writes the position to the activity's filtro field.
 */
package telreVik.photovideo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import telreVik.photovideo.R;
import telreVik.photovideo.SeleccionarEfectos_Activity;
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
import telreVik.photovideo.util.CropSquareTransformation;
import telreVik.photovideo.util.EspecialImageView;
import telreVik.photovideo.util.ImageFilters;
import telreVik.photovideo.util.MoreFilters;

public class RVAdapter_efectos extends RecyclerView.Adapter<RVAdapter_efectos.ItemViewHolder> {
    CropSquareTransformation transformador;
    /**
     * One slot per thumbnail: index 0 holds null, then 10 LomoFi, 3 Amaro and 15 MoreFilters
     * entries, so 29 rows in all.
     */
    ArrayList<Filter> filtros = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and is replaced with a fresh array, sized to
     * filtros, each time an adapter is built.
     */
    static Bitmap[] bmp;
    Context context;
    private String image;

    public RVAdapter_efectos(Context context, String image) {
        this.context = context;
        this.image = image;
        // Kept as a field because the click handler reuses this same object, changing only its
        // filter number. The preview flag is set only here, not on the per-row thumbnails.
        transformador = new CropSquareTransformation();
        transformador.setPreview(true);
        // NO_CACHE makes Picasso skip its memory cache, so each preview load renders again instead
        // of reusing an earlier bitmap. The cast needs the context to be a
        // SeleccionarEfectos_Activity.
        Picasso.get().load(new File(image)).transform(transformador)
                .memoryPolicy(MemoryPolicy.NO_CACHE).into(((SeleccionarEfectos_Activity) context).img_preview);
        filtros.add(null);
        filtros.add(new LomoFi());
        filtros.add(new LomoFi2());
        filtros.add(new LomoFi4());
        filtros.add(new LomoFi6());
        filtros.add(new LomoFi8());
        filtros.add(new LomoFi9());
        filtros.add(new LomoFi10());
        filtros.add(new LomoFi11());
        filtros.add(new LomoFi13());
        filtros.add(new LomoFi14());
        filtros.add(new Amaro());
        filtros.add(new Amaro5());
        filtros.add(new Amaro7());
        // i runs from 1 to 15 inclusive, adding 15 numbered MoreFilters instances.
        for (int i = 1; i <= 15; i++) {
            filtros.add(new MoreFilters(new ImageFilters(), i));
        }
        bmp = new Bitmap[filtros.size()];
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        EspecialImageView img_efecto;

        ItemViewHolder(View itemView) {
            super(itemView);
            img_efecto = itemView.findViewById(R.id.img_efecto);
        }
    }

    @Override
    public RVAdapter_efectos.ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_efectos, parent, false);
        ItemViewHolder pvh = new ItemViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final RVAdapter_efectos.ItemViewHolder holder, final int position) {
        // A new transformation per bind, so each row keeps its own filter number, for example
        // position 3 gets number 3.
        CropSquareTransformation transformation = new CropSquareTransformation(position);
        transformation.setNumFilter(position);
        Picasso.get().load(new File(image)).transform(transformation)
                .into(holder.img_efecto);
        // The activity's filtro ends up holding the last tapped index, from 0 to 28.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-render the large preview with the chosen filter
                transformador.setNumFilter(position);
                Picasso.get().load(new File(image)).transform(transformador)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).into(((SeleccionarEfectos_Activity) context).img_preview);
                ((SeleccionarEfectos_Activity) context).filtro = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // 29 with the list built in the constructor.
        return filtros.size();
    }

}
