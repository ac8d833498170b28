/*
 * Shows a horizontal-style list of slider images in RecyclerView rows inflated from the editors'
 * wishlist item layout, one Picasso image per row. onCreateViewHolder finds the row's ImageView
 * once, and onBindViewHolder loads the item's image and attaches a click handler. Taps reach the
 * shared listener with the tag "sliderOne" and the position.
 */
package com.torrovo.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Pojo.home.SlideroneItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class SliderOneAdapter extends RecyclerView.Adapter<SliderOneAdapter.MyViewHolder> {

    List<SlideroneItem> sliderOneItems;
    OnItemClickListenerWithType onItemClickListener;

    public SliderOneAdapter(List<SlideroneItem> sliderOneItems, OnItemClickListenerWithType onItemClickListener) {
        this.sliderOneItems = sliderOneItems;
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        public MyViewHolder(View view) {
            super(view);
            bannerImage = view.findViewById(R.id.bannerImage);
        }
    }


    @NonNull
    @Override
    public SliderOneAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.editors_wishlist_item, parent, false);
        return new SliderOneAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderOneAdapter.MyViewHolder holder, int position) {
        // Unlike the banner adapters, this catch only logs: it neither cancels an earlier request
        // on the recycled view nor sets the default image.
        try {
            Picasso.get()
                    .load(sliderOneItems.get(position).getImg())
                    .placeholder(R.drawable.category_default_img) //optional
                    .error(R.drawable.category_default_img)         //optional
                    .into(holder.bannerImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener tells this section's taps apart by the "sliderOne" tag.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("sliderOne", position);
        });
    }

    @Override
    public int getItemCount() {
        return sliderOneItems.size();
    }
}
