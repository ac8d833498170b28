/*
 * Shows a list of InstagramTagItem as cards with a picture, a name and a username, and reports
 * taps to the shared listener as "celebs" plus the row position. onCreateViewHolder inflates the
 * card and MyViewHolder looks up its three views once, so onBindViewHolder only sets content.
 * getItemCount follows the size of the list passed in, which is held by reference.
 */
package com.torrovo.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Pojo.home.InstagramTagItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class CelebsAdapter extends RecyclerView.Adapter<CelebsAdapter.MyViewHolder> {

    Context context;
    List<InstagramTagItem> instagramTagItems;
    OnItemClickListenerWithType onItemClickListener;

    public CelebsAdapter(Context context, List<InstagramTagItem> instagramTagItems, OnItemClickListenerWithType onItemClickListener) {
        this.context = context;
        this.instagramTagItems = instagramTagItems;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.celebs_in_lulu, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CelebsAdapter.MyViewHolder holder, int position) {

        // Picasso uses one default drawable for both placeholder and error. An exception from
        // starting the load is printed, and the name and username are still bound.
        try {
            Picasso.get().load(instagramTagItems.get(position).getImage()).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.grid_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_celeb_name.setText(instagramTagItems.get(position).getName());
        holder.tv_celeb_username.setText(instagramTagItems.get(position).getUsername());

        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("celebs", position);
        });
    }

    @Override
    public int getItemCount() {
        return instagramTagItems.size();
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter instance.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView grid_image;
        TextView tv_celeb_name, tv_celeb_username;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            grid_image = itemView.findViewById(R.id.grid_image);
            tv_celeb_name = itemView.findViewById(R.id.tv_celeb_name);
            tv_celeb_username = itemView.findViewById(R.id.tv_celeb_username);

        }
    }
}
