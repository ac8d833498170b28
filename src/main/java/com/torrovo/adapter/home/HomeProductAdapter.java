/*
 * Binds category product cards from a list of CategoryProductsItem. Glide loads the images, and
 * each card shows its stock, prices, discount badges and wishlist state. onBindViewHolder works in
 * a fixed order: stock overlay, prices and their optional colors, the discount label, then the two
 * show-percentage flags that decide where the discount appears, and last the wishlist tint.
 * Wishlist state is read from the shared AppConstant.Wishlist collection and written back onto
 * each item, so items change as they are bound. Taps go to the listener with an empty type and the
 * position.
 */
package com.torrovo.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Pojo.homeProducts.CategoryProductsItem;
import com.torrovo.luluandsky.R;
import com.torrovo.support.AppConstant;
import com.torrovo.support.SessionManager;

import java.util.List;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.MyViewHolder> {
    Context mContext;
    List<CategoryProductsItem> categoryProducts;
    OnItemClickListenerWithType onItemClickListener;
    SessionManager sessionManager;

    public HomeProductAdapter(Context context, List<CategoryProductsItem> categoryProducts, OnItemClickListenerWithType onItemClickListener) {
        mContext = context;
        this.categoryProducts = categoryProducts;
        this.onItemClickListener = onItemClickListener;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item_view, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // An exception from building the Glide request is caught with no action, and binding
        // continues.
        try {
            Glide.with(mContext).load(categoryProducts.get(position).getImage()).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.product_image);
        } catch (Exception e) {
        }
        // Bringing the label to the front keeps it drawn over the product image when stock is 0;
        // any other stock value hides it.
        holder.out_of_stock.bringToFront();
        if (categoryProducts.get(position).getStock() == 0) {
            holder.out_of_stock.setVisibility(View.VISIBLE);
        } else {
            holder.out_of_stock.setVisibility(View.GONE);
        }
        holder.product_name.setText(categoryProducts.get(position).getName());
        holder.main_price.setText(mContext.getString(R.string.Rs) + categoryProducts.get(position).getPrice());
        // Here the regular price is the struck-through one, and special_price, bound to the
        // discount_price view, carries the selling price.
        holder.main_price.setPaintFlags(holder.main_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.special_price.setText(mContext.getString(R.string.Rs) + categoryProducts.get(position).getSpecial());
        String mainPriceColor = categoryProducts.get(position).getMainPriceColor();
        // A color is applied only when both the price and its color string are present; otherwise
        // the current text color is left unchanged. The string must be in a form Color.parseColor
        // accepts, such as #RRGGBB.
        if (categoryProducts.get(position).getPrice() != null && mainPriceColor != null && !mainPriceColor.isEmpty()) {
            holder.main_price.setTextColor(Color.parseColor(mainPriceColor));
        }
        String specialPriceColor = categoryProducts.get(position).getSpecialPriceColor();
        if (categoryProducts.get(position).getSpecial() != null && specialPriceColor != null && !specialPriceColor.isEmpty()) {
            holder.special_price.setTextColor(Color.parseColor(specialPriceColor));
        }
        // An off value of "0" or empty hides the bottom label, and any other value shows it with
        // text like (15% Off). Every branch of the flag check below sets this label's visibility
        // again, so the final visibility comes from the flags, while off still supplies the text.
        if (categoryProducts.get(position).getOff().equals("0") || categoryProducts.get(position).getOff().equals("")) {
            holder.discount_percent.setText("(" + categoryProducts.get(position).getOff() + "% Off)");
            holder.discount_percent.setVisibility(View.GONE);
        } else {
            holder.discount_percent.setVisibility(View.VISIBLE);
            holder.discount_percent.setText("(" + categoryProducts.get(position).getOff() + "% Off)");
        }

        // The two flags choose where the discount appears. Top 1 with bottom 0 shows only the top
        // badge, top 0 with bottom 1 only the bottom label, and both 1 shows both; any other pair
        // hides both. For example, off 25 with top 1 and bottom 0 gives a badge reading -25% and
        // no bottom label.
        if (categoryProducts.get(position).getShowPercentageOffTop().equals("1") && categoryProducts.get(position).getShowPercentageOffBottom().equals("0")) {
            holder.frame_off.setVisibility(View.VISIBLE);
            holder.tv_off.setText("-" + categoryProducts.get(position).getOff() + "%");
            holder.discount_percent.setVisibility(View.GONE);
        } else if (categoryProducts.get(position).getShowPercentageOffTop().equals("0") && categoryProducts.get(position).getShowPercentageOffBottom().equals("1")) {
            holder.frame_off.setVisibility(View.GONE);
            holder.discount_percent.setVisibility(View.VISIBLE);
        } else if (categoryProducts.get(position).getShowPercentageOffTop().equals("1") && categoryProducts.get(position).getShowPercentageOffBottom().equals("1")) {
            holder.frame_off.setVisibility(View.VISIBLE);
            holder.tv_off.setText("-" + categoryProducts.get(position).getOff() + "%");
            holder.discount_percent.setVisibility(View.VISIBLE);
        } else {
            holder.frame_off.setVisibility(View.GONE);
            holder.discount_percent.setVisibility(View.GONE);
        }

        // The item's wishlist field is overwritten on every bind from whether its id is in
        // AppConstant.Wishlist, so changes to that shared collection show once the row is rebound.
        if (AppConstant.Wishlist.contains(categoryProducts.get(position).getId())) {
            categoryProducts.get(position).setWishlist("Yes");
        } else {
            categoryProducts.get(position).setWishlist("No");
        }

        // Wishlisted items get a pink tint and others black; SRC_IN recolors only the icon's
        // opaque pixels.
        if (categoryProducts.get(position).getWishlist().equalsIgnoreCase("Yes")) {
            holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, R.color.pink),
                    PorterDuff.Mode.SRC_IN);
        } else {
            holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, R.color.black),
                    PorterDuff.Mode.SRC_IN);
        }
        // The type is an empty string, so the listener has to recognise this list by that value.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick("", position);
        });


    }

    @Override
    public int getItemCount() {
        return categoryProducts.size();
    }

    /**
     * Declared as an inner class so it can read mContext for the font assets; each new holder
     * loads both typefaces from the assets again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        // Declare Variables
        ImageView product_image;
        ImageView wishlist;
        TextView tag;
        TextView product_name;
        TextView main_price;
        TextView special_price;
        TextView discount_percent;
        FrameLayout frame_tag;
        TextView tv_tag;
        FrameLayout frame_off;
        TextView tv_off;
        TextView out_of_stock;
        FrameLayout frame_notification;

        Typeface typefaceNormal;
        Typeface typefaceSemiBold;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            product_image = itemView.findViewById(R.id.product_image);
            wishlist = itemView.findViewById(R.id.wishlist);
            tag = itemView.findViewById(R.id.tag);
            product_name = itemView.findViewById(R.id.product_name);
            main_price = itemView.findViewById(R.id.main_price);
            special_price = itemView.findViewById(R.id.discount_price);
            discount_percent = itemView.findViewById(R.id.discount_percent);
            frame_tag = itemView.findViewById(R.id.frame_tag);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            frame_off = itemView.findViewById(R.id.frame_off);
            tv_off = itemView.findViewById(R.id.tv_off);
            out_of_stock = itemView.findViewById(R.id.out_of_stock);
            frame_notification = itemView.findViewById(R.id.frame_notification);

            // The notification frame is hidden once per holder, and this adapter never shows it.
            frame_notification.setVisibility(View.GONE);

            typefaceNormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            typefaceSemiBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/source-sans-pro.semibold.ttf");

            product_name.setTypeface(typefaceNormal);
            main_price.setTypeface(typefaceNormal);
            special_price.setTypeface(typefaceSemiBold);

        }
    }
}
