/*
 * Binds a list of ShopbycategoryItem to tiles with a round image. Each bound row gets the item's
 * image through Picasso into a CircleImageView and its title as the label. A tap calls the shared
 * listener with the type "shopByCategory" and the row position. No Context is held, because the
 * inflater comes from the parent view.
 */
package com.torrovo.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Pojo.home.ShopbycategoryItem;
import com.torrovo.luluandsky.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    List<ShopbycategoryItem> shopByCategoryItems;
    OnItemClickListenerWithType onItemClickListener;

    public CategoryAdapter(List<ShopbycategoryItem> shopByCategoryItems, OnItemClickListenerWithType onItemClickListener) {
        this.shopByCategoryItems = shopByCategoryItems;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_item_view, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.MyViewHolder holder, int position) {

        // A failure here is only printed, so the image view keeps whatever it showed before and
        // the title is still bound.
        try {
            Picasso.get().load(shopByCategoryItems.get(position).getImage()).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.category_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_category_name.setText(shopByCategoryItems.get(position).getTitle());
        // The listener is rebuilt on each bind and captures the position passed to that bind; the
        // type string lets one listener serve several home sections.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("shopByCategory", position);
        });

    }

    @Override
    public int getItemCount() {
        return shopByCategoryItems.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView category_image;
        TextView tv_category_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            category_image = itemView.findViewById(R.id.category_image);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
