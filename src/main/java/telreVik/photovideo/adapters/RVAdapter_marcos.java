/*
 * Offers a row of frame previews and applies the tapped frame to the effects activity. Two
 * parallel resource arrays are used: small images for the rows and full images for the activity's
 * img_marco overlay. The chosen resource id is also written to the activity's marco field, with 0
 * meaning no frame.
 */
package telreVik.photovideo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telreVik.photovideo.R;
import telreVik.photovideo.SeleccionarEfectos_Activity;
import telreVik.photovideo.util.EspecialImageView;

public class RVAdapter_marcos extends RecyclerView.Adapter<RVAdapter_marcos.ItemViewHolder> {
    Context context;

    /**
     * Parallel with marcos, so the same index is the same frame. Index 0 is sin_marco in both
     * arrays.
     */
    int[] mini_marcos = {
            R.mipmap.sin_marco,
            R.mipmap.mini_marco1,
            R.mipmap.mini_marco2,
            R.mipmap.mini_marco3,
            R.mipmap.mini_marco4,
            R.mipmap.mini_marco5,
            R.mipmap.mini_marco6,
            R.mipmap.mini_marco7,
            R.mipmap.mini_marco8
    };

    int[] marcos = {
            R.mipmap.sin_marco,
            R.mipmap.marco1,
            R.mipmap.marco2,
            R.mipmap.marco3,
            R.mipmap.marco4,
            R.mipmap.marco5,
            R.mipmap.marco6,
            R.mipmap.marco7,
            R.mipmap.marco8
    };

    public RVAdapter_marcos(Context context) {
        this.context = context;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        EspecialImageView img_marco_selec;

        ItemViewHolder(View itemView) {
            super(itemView);
            img_marco_selec = itemView.findViewById(R.id.img_marco_selec);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_marco, parent, false);
        ItemViewHolder pvh = new ItemViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.img_marco_selec.setImageResource(mini_marcos[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 clears the overlay with resource 0 and stores 0 instead of the
                // sin_marco id. Position 2, for example, shows marco2 and stores its id.
                if (position != 0) {
                    ((SeleccionarEfectos_Activity) context).img_marco.setImageResource(marcos[position]);
                    ((SeleccionarEfectos_Activity) context).marco = marcos[position];
                } else {
                    ((SeleccionarEfectos_Activity) context).img_marco.setImageResource(0);
                    ((SeleccionarEfectos_Activity) context).marco = 0;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // 9 rows. Every index below this must also be valid in marcos, so both arrays need the
        // same length.
        return mini_marcos.length;
    }
}
