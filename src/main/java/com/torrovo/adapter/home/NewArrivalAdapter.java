/*
 * Binds a list of new-arrival products to RecyclerView rows built from the flash-sale item layout.
 * Each row shows a Picasso-loaded image, a selling price, a struck-through original price and a
 * discount percentage. RecyclerView calls onCreateViewHolder to inflate a row and look up its
 * views once, then onBindViewHolder to fill that row for a position. Each tap goes to the shared
 * OnItemClickListenerWithType with the tag "newArrival" and the row position, so one listener can
 * serve several home-screen sections.
 */
package com.torrovo.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Pojo.home.NewarrivalItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class NewArrivalAdapter extends RecyclerView.Adapter<NewArrivalAdapter.MyViewHolder> {

    Context context;
    List<NewarrivalItem> newArrivalItems;
    OnItemClickListenerWithType onItemClickListener;

    public NewArrivalAdapter(Context context, List<NewarrivalItem> newArrivalItems, OnItemClickListenerWithType onItemClickListener) {
        this.context = context;
        this.newArrivalItems = newArrivalItems;
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView product_image;
        LinearLayout frame_flash_disc;
        TextView main_price, discount_price, discount_percent;

        public MyViewHolder(View view) {
            super(view);
            product_image = view.findViewById(R.id.product_image);
            main_price = view.findViewById(R.id.main_price);
            discount_price = view.findViewById(R.id.discount_price);
            discount_percent = view.findViewById(R.id.discount_percent);
            frame_flash_disc = view.findViewById(R.id.frame_flash_disc);
            // The flash-sale layout is reused here, so its flash-discount frame is hidden once
            // when each row is created, and no bind step shows it again.
            frame_flash_disc.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.flash_sale_items_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // If building the load throws (Picasso rejects an empty path, for instance), the catch
        // keeps one bad item from breaking the list. It also cancels any pending request on this
        // recycled view, so an earlier row's image cannot arrive later, and then shows the default
        // image.
        try {
            Picasso.get()
                    .load(newArrivalItems.get(position).getImage())
                    .placeholder(R.drawable.category_default_img) //optional
                    .error(R.drawable.category_default_img)         //optional
                    .into(holder.product_image);
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.get().cancelRequest(holder.product_image);
            holder.product_image.setImageResource(R.drawable.category_default_img);
        }

        // The special value is the price shown, and the plain price is struck through beside it.
        // For example, special 799, price 999 and off 20 show the currency prefix plus 799, the
        // prefix plus 999 struck through, and "-20%".
        holder.main_price.setText(context.getString(R.string.Rs) + newArrivalItems.get(position).getSpecial());
        holder.discount_price.setText(context.getString(R.string.Rs) + newArrivalItems.get(position).getPrice());
        // ORing the flag keeps the view's other paint flags, and repeating it on a recycled row
        // changes nothing.
        holder.discount_price.setPaintFlags(holder.discount_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.discount_percent.setText("-" + newArrivalItems.get(position).getOff() + "%");

        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("newArrival", position);
        });
    }

    @Override
    public int getItemCount() {
        return newArrivalItems.size();
    }
}
