/*
 * Shows trending items as RecyclerView rows, each with one image loaded by Picasso from the item's
 * image URL. onCreateViewHolder inflates the trending row layout and finds its ImageView once per
 * row. onBindViewHolder then loads the image for the bound position and attaches a click handler.
 * The handler reports the tag "trending" and the position to the shared
 * OnItemClickListenerWithType, which decides what a tap opens.
 */
package com.torrovo.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Pojo.home.TrendingItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.MyViewHolder> {

    Context context;
    List<TrendingItem> trendingItems;
    OnItemClickListenerWithType onItemClickListener;

    public TrendingAdapter(Context context, List<TrendingItem> trendingItems, OnItemClickListenerWithType onItemClickListener) {
        this.context = context;
        this.trendingItems = trendingItems;
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView product_image;

        public MyViewHolder(View view) {
            super(view);
            product_image = view.findViewById(R.id.product_image);

        }
    }


    @NonNull
    @Override
    public TrendingAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trending_items_view, parent, false);
        return new TrendingAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TrendingAdapter.MyViewHolder holder, int position) {
        // A failed request build is only logged. No default image is set and no earlier request is
        // cancelled on this recycled view.
        try {
            Picasso.get()
                    .load(trendingItems.get(position).getImg())
                    .placeholder(R.drawable.category_default_img) //optional
                    .error(R.drawable.category_default_img)         //optional
                    .into(holder.product_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "trending" tag is how the shared listener knows which section the position belongs
        // to.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("trending", position);
        });
    }

    @Override
    public int getItemCount() {
        return trendingItems.size();
    }
}
