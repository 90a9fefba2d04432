/*
 * Lists picture groups or single pictures, each row showing a title in a font from assets and a
 * thumbnail from a file path. Taps are handled by the hosting SeleccionImagenes_Activity, which
 * the context must be. When its isBack flag is false, a tap replaces the list with the pictures
 * returned by getPicturesGroup for the row's title. When the flag is true, a tap adds the picture
 * to the activity's listaRV, rebuilds the thumbnail strip and calls aumentarTamanoSeekBar.
 */
package telreVik.photovideo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import telreVik.photovideo.R;
import telreVik.photovideo.SeleccionImagenes_Activity;
import telreVik.photovideo.pojos.ItemList;

public class RVAdapter_listado extends RecyclerView.Adapter<RVAdapter_listado.ItemViewHolder> {
    ArrayList<ItemList> picturesGroup;
    Typeface font;
    Context context;

    public RVAdapter_listado(Context context, ArrayList<ItemList> picturesGroup) {
        this.context = context;
        this.picturesGroup = picturesGroup;
        // Loaded once per adapter and reused for every row. Each drill-down builds a new adapter
        // and so loads it again.
        font = Typeface.createFromAsset(context.getAssets(), "fuente_textos.ttf");
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_nombre;
        ImageView img_miniatura;

        ItemViewHolder(View itemView) {
            super(itemView);
            txt_nombre = itemView.findViewById(R.id.txt_nombre);
            img_miniatura = itemView.findViewById(R.id.img_miniatura);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_listado, parent, false);
        ItemViewHolder pvh = new ItemViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.txt_nombre.setText(picturesGroup.get(position).title);
        holder.txt_nombre.setTypeface(font);
        // fit with centerInside scales the whole image into the view's bounds without cropping.
        Picasso.get().load(new File(picturesGroup.get(position).data)).
                fit().centerInside().into(holder.img_miniatura);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((SeleccionImagenes_Activity) context).isBack){
                    // contains relies on ItemList equality to avoid adding the same picture twice.
                    // aumentarTamanoSeekBar is still called after this check in either case.
                    if(!((SeleccionImagenes_Activity) context).listaRV.contains(picturesGroup.get(position))){
                        ((SeleccionImagenes_Activity) context).listaRV.add(picturesGroup.get(position));
                        ((SeleccionImagenes_Activity) context).adapter_miniatura = new RVAdapter_miniaturas(context, ((SeleccionImagenes_Activity) context).listaRV);
                        ((SeleccionImagenes_Activity) context).rv_miniaturas.setAdapter(((SeleccionImagenes_Activity) context).adapter_miniatura);
                    }
                    ((SeleccionImagenes_Activity) context).aumentarTamanoSeekBar();
                } else{
                    // The row's title is the key passed to getPicturesGroup, and the resulting
                    // adapter replaces this one in rv_listado.
                    RVAdapter_listado adapter_listado = new RVAdapter_listado(context,
                            ((SeleccionImagenes_Activity) context).getPicturesGroup(picturesGroup.get(position).title));
                    ((SeleccionImagenes_Activity) context).rv_listado.setAdapter(adapter_listado);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return picturesGroup.size();
    }
}
