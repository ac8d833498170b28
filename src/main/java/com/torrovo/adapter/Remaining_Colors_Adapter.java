/*
 * Shows a row of colour-variant images from CustomArray items, loading each item's value as an
 * image and outlining the row whose label matches this adapter's product id. Taps on an image send
 * that row's label to the OnColorClick listener set through Intialize; the border and the click
 * both treat the label as a product id.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Pojo.CustomArray;
import com.torrovo.Utils.Picaso_Lib;
import com.torrovo.luluandsky.R;

import java.util.List;

public class Remaining_Colors_Adapter extends RecyclerView.Adapter<Remaining_Colors_Adapter.ViewHolder> {

    Context context;
    List<CustomArray> list;
    OnColorClick onColorClick;
    String product_id;

    public Remaining_Colors_Adapter(Context context, List<CustomArray> list, String prod_id) {
        this.context = context;
        this.list = list;
        this.product_id = prod_id;
    }


    /**
     * Can be called after construction; until it is, taps are ignored by the null check in the
     * holder.
     */
    public void Intialize(OnColorClick onRecyclerViewItemClickListener) {
        this.onColorClick = onRecyclerViewItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list,parent,false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An empty image value skips loading and shows the default image instead.
        if(!list.get(position).getStr_value().equals("")){
            Picaso_Lib.getsInstance().Getting_Data().load(list.get(position).getStr_value()).error(R.drawable.horizontal_default).placeholder(R.drawable.horizontal_default).into(holder.imageView);
        } else {
            // Cancelling stops an earlier load on a recycled view from replacing the default image
            // when it finishes.
            Picaso_Lib.getsInstance().Getting_Data().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.horizontal_default);
        }

        // Both ids are trimmed and parsed as ints, so " 42" and "42" match; if either fails to
        // parse, the error is printed and the border keeps its previous visibility.
        try {
            int x = Integer.parseInt(product_id.trim());
            int y = Integer.parseInt(list.get(position).getStr_label().trim());
            if (x == y)
               holder.borderView.setVisibility(View.VISIBLE);
            else
                holder.borderView.setVisibility(View.GONE);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnColorClick {
        void click(String product_id);

    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        View borderView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.txtView);
            borderView=itemView.findViewById(R.id.borderView);

          imageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v)
              {
                  if(onColorClick!=null)
                  {
                      // getPosition is read at tap time, so the label comes from the row as it is
                      // bound now.
                      onColorClick.click(list.get(getPosition()).getStr_label());
                  }
              }
          });

        }
    }
}
