/*
 * Binds a list of premium-style products to RecyclerView rows, each showing a Picasso-loaded
 * image, a selling price, a struck-through original price and a discount percentage. RecyclerView
 * calls onCreateViewHolder to inflate a row and look up its views, then onBindViewHolder to fill
 * it for a position. Taps are forwarded to the shared OnItemClickListenerWithType with the tag
 * "premiumStyle" and the position, which tells this section apart from others using the same
 * listener.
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

public class PremiumStyleAdapter extends RecyclerView.Adapter<PremiumStyleAdapter.MyViewHolder> {

    Context context;
    List<ProductItem> premiumStyleItems;
    OnItemClickListenerWithType onItemClickListener;

    public PremiumStyleAdapter(Context context, List<ProductItem> premiumStyleItems, OnItemClickListenerWithType onItemClickListener) {
        this.context = context;
        this.premiumStyleItems = premiumStyleItems;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Declared static, so it holds no reference to the adapter. Each holder finds its four views
     * once, when its row is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_product;
        TextView main_price, discount_price, discount_percent;

        public MyViewHolder(View view) {
            super(view);
            img_product = view.findViewById(R.id.img_product);
            main_price = view.findViewById(R.id.main_price);
            discount_price = view.findViewById(R.id.discount_price);
            discount_percent = view.findViewById(R.id.discount_percent);
        }
    }


    @NonNull
    @Override
    public PremiumStyleAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.premium_style_item_view, parent, false);
        return new PremiumStyleAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PremiumStyleAdapter.MyViewHolder holder, int position) {
        // A load that throws, such as on an empty path, is caught. The catch cancels any request
        // still aimed at this recycled view and sets the default image, so the row never shows a
        // previous product's picture.
        try {
            Picasso.get()
                    .load(premiumStyleItems.get(position).getImage())
                    .placeholder(R.drawable.category_default_img) //optional
                    .error(R.drawable.category_default_img)         //optional
                    .into(holder.img_product);
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.get().cancelRequest(holder.img_product);
            holder.img_product.setImageResource(R.drawable.category_default_img);
        }

        // The special value becomes the visible price and the plain price the struck-through one.
        // For example, special 1200, price 1500 and off 20 show the prefix plus 1200, the prefix
        // plus 1500 struck through, and "-20%".
        holder.main_price.setText(context.getString(R.string.Rs) + premiumStyleItems.get(position).getSpecial());
        holder.discount_price.setText(context.getString(R.string.Rs) + premiumStyleItems.get(position).getPrice());
        // OR keeps existing paint flags, so rebinding a recycled row leaves the result unchanged.
        holder.discount_price.setPaintFlags(holder.discount_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.discount_percent.setText("-" + premiumStyleItems.get(position).getOff() + "%");

        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("premiumStyle", position);
        });
    }

    @Override
    public int getItemCount() {
        return premiumStyleItems.size();
    }
}
