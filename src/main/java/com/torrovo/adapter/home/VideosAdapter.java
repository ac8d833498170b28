/*
 * Lists video entries as RecyclerView rows that show only a Picasso-loaded thumbnail taken from
 * each item's thumbnail URL. onCreateViewHolder inflates the video row layout and finds its
 * thumbnail view once per row. onBindViewHolder loads the thumbnail for the position and sets a
 * click handler. The handler passes the tag "video" and the position to the shared
 * OnItemClickListenerWithType, so playback or navigation is handled by the listener, not here.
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
import com.torrovo.Pojo.home.LuluvideosItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {

    Context context;
    List<LuluvideosItem> luluvideosItems;
    OnItemClickListenerWithType onItemClickListener;

    public VideosAdapter(Context context, List<LuluvideosItem> luluvideosItems, OnItemClickListenerWithType onItemClickListener) {
        this.context = context;
        this.luluvideosItems = luluvideosItems;
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView video_thumb;

        public MyViewHolder(View view) {
            super(view);
            video_thumb = view.findViewById(R.id.video_thumb);

        }
    }


    @NonNull
    @Override
    public VideosAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_videos_item_view, parent, false);
        return new VideosAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideosAdapter.MyViewHolder holder, int position) {
        // The thumbnail URL, not a video URL, is what gets loaded. If building the request throws,
        // the exception is only logged and the row keeps whatever its view already showed.
        try {
            Picasso.get()
                    .load(luluvideosItems.get(position).getThumbnailUrl())
                    .placeholder(R.drawable.category_default_img) //optional
                    .error(R.drawable.category_default_img)         //optional
                    .into(holder.video_thumb);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener gets only the tag and position. It must look up the video entry itself from
        // the same list it gave this adapter.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("video", position);
        });

    }

    @Override
    public int getItemCount() {
        return luluvideosItems.size();
    }
}
