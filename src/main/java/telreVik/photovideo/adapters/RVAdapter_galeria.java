/*
 * Shows the stored videos as a grid of thumbnails that Glide loads from each entry's path. Entries
 * flagged as selected show a frame overlay. Tapping a thumbnail opens Resultado_Activity for that
 * video and closes the gallery.
 */
package telreVik.photovideo.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import telreVik.photovideo.Galeria_Activity;
import telreVik.photovideo.R;
import telreVik.photovideo.Resultado_Activity;
import telreVik.photovideo.pojos.Videos;

public class RVAdapter_galeria extends RecyclerView.Adapter<RVAdapter_galeria.ItemViewHolder> {
    ArrayList<Videos> lista_videos;
    /**
     * Every holder created is appended here and none is removed in this class, so its size counts
     * created holders, not videos.
     */
    ArrayList<ItemViewHolder> lista_items;
    Context context;

    public RVAdapter_galeria(Context context, ArrayList<Videos> lista_videos) {
        this.context = context;
        this.lista_videos = lista_videos;
        this.lista_items = new ArrayList<>();

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_marco_seleccion;
        ImageView img_miniatura;

        ItemViewHolder(View itemView) {
            super(itemView);
            img_marco_seleccion = itemView.findViewById(R.id.img_marco_seleccion);
            img_miniatura = itemView.findViewById(R.id.img_miniatura);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_galeria, parent, false);
        ItemViewHolder pvh = new ItemViewHolder(v);
        lista_items.add(pvh);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        Glide.with(context).load(lista_videos.get(position).getRuta()).into(holder.img_miniatura);
        // INVISIBLE rather than GONE keeps the frame's layout space, so cells keep the same size
        // whether or not they are selected. Both branches are needed because holders are recycled
        // and would otherwise keep the previous state.
        if (lista_videos.get(position).isSeleccionado()) {
            holder.img_marco_seleccion.setVisibility(View.VISIBLE);
        } else {
            holder.img_marco_seleccion.setVisibility(View.INVISIBLE);
        }
        // The path goes out under the "video_final" extra. overridePendingTransition(0, 0) turns
        // off the switch animation, and finish removes the gallery from the back stack. The
        // context must be a Galeria_Activity.
        holder.img_miniatura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Resultado_Activity.class);
                i.putExtra("video_final", lista_videos.get(position).getRuta());
                ((Galeria_Activity) context).startActivity(i);
                ((Galeria_Activity) context).overridePendingTransition(0, 0);
                ((Galeria_Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lista_videos.size();
    }
}
