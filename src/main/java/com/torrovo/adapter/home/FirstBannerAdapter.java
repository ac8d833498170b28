/*
 * Renders a list of SecondbannerItem as image banners using the home_banner_view1 layout. Each
 * bind loads the item's getImg() value through Picasso, with a default drawable for placeholder
 * and error. Taps are reported to the shared listener with the type "secondBanner" and the row
 * position.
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

public class FirstBannerAdapter extends RecyclerView.Adapter<FirstBannerAdapter.MyViewHolder> {
    List<SecondbannerItem> secondBannerItems;
    OnItemClickListenerWithType onItemClickListener;

    public FirstBannerAdapter(List<SecondbannerItem> secondBannerItems, OnItemClickListenerWithType onItemClickListener) {
        this.secondBannerItems = secondBannerItems;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public FirstBannerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_banner_view1, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FirstBannerAdapter.MyViewHolder holder, int position) {

        // An exception while starting the load is only printed, and the view keeps its current
        // drawable.
        try {
            Picasso.get().load(secondBannerItems.get(position).getImg()).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.bannerImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The type string is "secondBanner", which matches the item class rather than this
        // adapter's name; a listener that branches on type must check for that value.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("secondBanner", position);
        });
    }

    @Override
    public int getItemCount() {
        return secondBannerItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.bannerImage);
        }
    }
}
