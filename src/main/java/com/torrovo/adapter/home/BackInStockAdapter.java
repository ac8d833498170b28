/*
 * Feeds a RecyclerView with product cards built from a list of ProductItem. onCreateViewHolder
 * inflates one card, MyViewHolder looks up its image and three price labels once, and
 * onBindViewHolder fills them from the item at the given position. The list is held by reference,
 * so getItemCount follows its size, and the owner must notify the adapter after changing it. Taps
 * go to the shared listener tagged "backInStock" with the row position.
 */
package com.torrovo.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Pojo.home.ProductItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class BackInStockAdapter extends RecyclerView.Adapter<BackInStockAdapter.MyViewHolder> {
    List<ProductItem> premiumStyleItems;
    OnItemClickListenerWithType onItemClickListener;
    Context context;

    public BackInStockAdapter(Context context, List<ProductItem> premiumStyleItems, OnItemClickListenerWithType onItemClickListener) {
        this.context = context;
        this.premiumStyleItems = premiumStyleItems;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BackInStockAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_style_item_view, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BackInStockAdapter.MyViewHolder holder, int position) {
        // Picasso uses the same default drawable for placeholder and error. If setting up the
        // request throws, the catch cancels any pending request on this view and shows the default
        // image directly, so a recycled view does not keep the previous product's picture.
        try {
            Picasso.get().load(premiumStyleItems.get(position).getImage()).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.img_product);
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.get().cancelRequest(holder.img_product);
            holder.img_product.setImageResource(R.drawable.category_default_img);
        }
        // The special price is shown as the main price and the regular price as the struck-through
        // one, each after the currency string; for special 799 and price 999, the labels read the
        // currency text followed by 799 and by 999.
        holder.main_price.setText(context.getString(R.string.Rs) + premiumStyleItems.get(position).getSpecial());
        holder.discount_price.setText(context.getString(R.string.Rs) + premiumStyleItems.get(position).getPrice());
        // ORing the flag keeps the label's other paint flags, and setting it again on a recycled
        // holder changes nothing.
        holder.discount_price.setPaintFlags(holder.discount_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.discount_percent.setText("-" + premiumStyleItems.get(position).getOff() + "%");

        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("backInStock", position);
        });
    }

    @Override
    public int getItemCount() {
        return premiumStyleItems.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_product;
        TextView main_price, discount_price, discount_percent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_product = itemView.findViewById(R.id.img_product);
            main_price = itemView.findViewById(R.id.main_price);
            discount_price = itemView.findViewById(R.id.discount_price);
            discount_percent = itemView.findViewById(R.id.discount_percent);
        }
    }
}
