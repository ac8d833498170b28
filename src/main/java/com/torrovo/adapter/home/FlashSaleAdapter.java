/*
 * Fills flash-sale product cards from a list of ProductItem. Each card shows the image and the
 * discount twice, once in a tag and once beside the prices. The special price is shown as the main
 * price and the regular price is struck through, both prefixed with the currency string read
 * through the stored Context. MyViewHolder resolves all views once at creation, so
 * onBindViewHolder only writes content. Taps go to the shared listener as "flashSale" with the row
 * position.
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
import com.torrovo.Pojo.home.ProductItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class FlashSaleAdapter extends RecyclerView.Adapter<FlashSaleAdapter.MyViewHolder> {

    Context context;
    OnItemClickListenerWithType onItemClickListener;
    List<ProductItem> flashSaleTimerItems;

    public FlashSaleAdapter(Context context, List<ProductItem> flashSaleTimerItems, OnItemClickListenerWithType onItemClickListener) {
        this.context = context;
        this.flashSaleTimerItems = flashSaleTimerItems;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public FlashSaleAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flash_sale_items_view, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FlashSaleAdapter.MyViewHolder holder, int position) {

        // A failure while setting up the load is only printed. Picasso itself shows the default
        // drawable when a started load fails.
        try {
            Picasso.get().load(flashSaleTimerItems.get(position).getImage()).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.product_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tv_tag and discount_percent get the same text built from getOff(); for off 30, both read
        // -30%.
        holder.tv_tag.setText("-"+flashSaleTimerItems.get(position).getOff()+"%");
        holder.main_price.setText(context.getString(R.string.Rs) + flashSaleTimerItems.get(position).getSpecial());
        holder.discount_price.setText(context.getString(R.string.Rs) + flashSaleTimerItems.get(position).getPrice());
        // OR adds strike-through without clearing the label's other paint flags, and repeating it
        // on a recycled holder has no further effect.
        holder.discount_price.setPaintFlags(holder.discount_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.discount_percent.setText("-" + flashSaleTimerItems.get(position).getOff() + "%");

        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("flashSale", position);
        });

    }

    @Override
    public int getItemCount() {
        return flashSaleTimerItems.size();
    }

    /**
     * Declared as an inner class, so each holder carries a reference to the adapter instance.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView product_image;
        TextView tv_tag;
        TextView main_price, discount_price, discount_percent;
        LinearLayout frame_flash_disc;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            product_image = itemView.findViewById(R.id.product_image);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            main_price = itemView.findViewById(R.id.main_price);
            discount_price = itemView.findViewById(R.id.discount_price);
            discount_percent = itemView.findViewById(R.id.discount_percent);
            frame_flash_disc = itemView.findViewById(R.id.frame_flash_disc);
        }
    }
}
