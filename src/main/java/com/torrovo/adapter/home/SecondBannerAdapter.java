/*
 * Shows a list of secondary banner images in RecyclerView rows, one Picasso-loaded image per row,
 * and reports taps to a shared listener. RecyclerView inflates a row and finds its single
 * ImageView in onCreateViewHolder, then onBindViewHolder loads the item's image and sets the click
 * handler for that position. The listener receives the tag "secondBanner" with the position and
 * decides what a tap opens.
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
import com.torrovo.Pojo.home.SecondbannerItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class SecondBannerAdapter extends RecyclerView.Adapter<SecondBannerAdapter.MyViewHolder> {

    List<SecondbannerItem> secondBannerItems;
    OnItemClickListenerWithType onItemClickListener;

    public SecondBannerAdapter(List<SecondbannerItem> secondBannerItems, OnItemClickListenerWithType onItemClickListener) {
        this.secondBannerItems = secondBannerItems;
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
    public SecondBannerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_banner_view1, parent, false);
        return new SecondBannerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SecondBannerAdapter.MyViewHolder holder, int position) {
        // If building the request throws, the catch cancels any earlier load still bound to this
        // recycled view, so an old banner cannot appear later, then falls back to the default
        // image.
        try {
            Picasso.get()
                    .load(secondBannerItems.get(position).getImg())
                    .placeholder(R.drawable.category_default_img) //optional
                    .error(R.drawable.category_default_img)         //optional
                    .into(holder.bannerImage);
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.get().cancelRequest(holder.bannerImage);
            holder.bannerImage.setImageResource(R.drawable.category_default_img);
        }

        // The "secondBanner" tag is what separates these taps from other sections that share the
        // same listener instance.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("secondBanner", position);
        });
    }

    @Override
    public int getItemCount() {
        return secondBannerItems.size();
    }
}
