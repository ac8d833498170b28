/*
 * Turns a list of EditorwishlistItem into image-only banners. Each row shows the item's image,
 * loaded by Picasso with a default drawable as placeholder and error. A tap sends the type
 * "wishList" and the row position to the shared listener. The Context passed in is stored, and the
 * inflater comes from the parent view.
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
import com.torrovo.Pojo.home.EditorwishlistItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class EditorWishlistAdapter extends RecyclerView.Adapter<EditorWishlistAdapter.MyViewHolder> {

    OnItemClickListenerWithType onItemClickListener;
    Context context;
    List<EditorwishlistItem> editorWishlistItems;

    public EditorWishlistAdapter(Context context, List<EditorwishlistItem> editorWishlistItems, OnItemClickListenerWithType onItemClickListener) {
        this.context = context;
        this.editorWishlistItems = editorWishlistItems;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public EditorWishlistAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editors_wishlist_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull EditorWishlistAdapter.MyViewHolder holder, int position) {
        // If starting the load throws, the error is printed and the image view is left as it was,
        // so a recycled row can still show its earlier banner.
        try {
            Picasso.get().load(editorWishlistItems.get(position).getImage()).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.bannerImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "wishList" tag tells the shared listener which section the position belongs to,
        // since positions alone overlap across the home adapters.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("wishList", position);
        });

    }

    @Override
    public int getItemCount() {
        return editorWishlistItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.bannerImage);
        }
    }
}
