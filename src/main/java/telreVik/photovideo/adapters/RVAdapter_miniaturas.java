/*
 * Shows the currently selected pictures as square thumbnails in the selection screen. It keeps the
 * list reference it is given, so additions and removals here change the caller's list directly.
 * Tapping a thumbnail removes it and tells SeleccionImagenes_Activity to shrink its seek bar.
 */
package telreVik.photovideo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import telreVik.photovideo.R;
import telreVik.photovideo.SeleccionImagenes_Activity;
import telreVik.photovideo.pojos.ItemList;
import telreVik.photovideo.util.EspecialImageView;

public class RVAdapter_miniaturas extends RecyclerView.Adapter<RVAdapter_miniaturas.ItemViewHolder> {
    Context context;
    ArrayList<ItemList> lista_seleccionados;

    public RVAdapter_miniaturas(Context context, ArrayList<ItemList> lista_seleccionados) {
        this.context = context;
        this.lista_seleccionados = lista_seleccionados;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        EspecialImageView eimg_miniatura;

        ItemViewHolder(View itemView) {
            super(itemView);
            eimg_miniatura = itemView.findViewById(R.id.eimg_miniatura);
        }
    }

    /**
     * Appends to the shared list and redraws every row.
     */
    public void addItem(ItemList item) {
        lista_seleccionados.add(item);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_miniatura, parent, false);
        ItemViewHolder pvh = new ItemViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        try {
            // fit with centerCrop fills the view and crops the overflow, so every thumbnail comes
            // out the same shape.
            Picasso.get().load(new File(lista_seleccionados.get(position).data)).
                    fit().centerCrop().into(holder.eimg_miniatura);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured at bind time. notifyDataSetChanged then
                    // rebinds every visible row, so each listener picks up its new position.
                    lista_seleccionados.remove(position);
                    ((SeleccionImagenes_Activity) context).reducirTamanoSeekBar();
                    notifyDataSetChanged();
                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return lista_seleccionados.size();
    }
}
