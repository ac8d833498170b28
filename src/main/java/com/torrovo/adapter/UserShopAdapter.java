/*
 * Binds a list of shop products into RecyclerView rows. Each bind reads one DataItem by position
 * and fills the product image, an out-of-stock label, the name, a struck-through main price, a
 * special price and optional price colours. Two flag strings decide whether a top discount badge,
 * a bottom discount text, both or neither are shown, and the item's wishlist value sets the tint
 * of the heart. Row clicks go to the OnItemClickListenerWithType passed to the constructor. The
 * list is kept as given, so a caller who changes it must notify the adapter.
 */
package com.torrovo.adapter;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Pojo.userShop.DataItem;
import com.torrovo.luluandsky.R;
import com.torrovo.support.SessionManager;

import java.util.List;

public class UserShopAdapter extends RecyclerView.Adapter<UserShopAdapter.MyViewHolder> {
    Context mContext;
    List<DataItem> products;
    OnItemClickListenerWithType onItemClickListener;
    SessionManager sessionManager;

    public UserShopAdapter(Context context, List<DataItem> listitems, OnItemClickListenerWithType onItemClickListener1) {
        this.mContext = context;
        this.products = listitems;
        this.onItemClickListener = onItemClickListener1;
        sessionManager = new SessionManager(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item_view, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        try {
            // The placeholder shows while Glide loads, and the same default image shows if the
            // load fails. Any exception from building the request is swallowed so the rest of the
            // row still binds.
            Glide.with(mContext).load(products.get(position).getImage()).
                    placeholder(R.drawable.category_default_img).
                    error(R.drawable.category_default_img).
                    into(holder.product_image);
        } catch (Exception e) {
        }
        // Raised above its siblings so the label draws over the product image rather than behind
        // it.
        holder.out_of_stock.bringToFront();
        // Visibility is set in both branches because rows are recycled; a label left VISIBLE by an
        // out-of-stock item would otherwise stay on an in-stock one.
        if (products.get(position).getStock() == 0) {
            holder.out_of_stock.setVisibility(View.VISIBLE);
        } else {
            holder.out_of_stock.setVisibility(View.GONE);
        }
        holder.product_name.setText(products.get(position).getName());
        // Both price labels are the R.string.Rs text followed by the raw value, so a price of
        // "1200" shows as that prefix then 1200; a null value prints as "null".
        holder.main_price.setText(mContext.getString(R.string.Rs) + products.get(position).getPrice());
        // The strike-through flag is OR-ed onto the existing paint flags so the other flags are
        // kept.
        holder.main_price.setPaintFlags(holder.main_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.special_price.setText(mContext.getString(R.string.Rs) + products.get(position).getSpecial());
        // Colours apply only when the matching price and colour are present. A colour must be a form
        // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        String price = products.get(position).getMainPriceColor();
        if (products.get(position).getPrice() != null && price != null && !price.isEmpty()) {
            holder.main_price.setTextColor(Color.parseColor(price));
        }
        String specialPriceColor = products.get(position).getSpecialPriceColor();
        if (products.get(position).getSpecial() != null && specialPriceColor != null && !specialPriceColor.isEmpty()) {
            holder.special_price.setTextColor(Color.parseColor(specialPriceColor));
        }
        if (products.get(position).getOff() == "0" || products.get(position).getOff() == "") {
            holder.discount_percent.setText("(" + products.get(position).getOff() + "% Off)");
        } else {
            holder.discount_percent.setText("(" + products.get(position).getOff() + "% Off)");
        }
        // With top "1" and bottom "0" only the badge shows, with "0" and "1" only the text, with
        // "1" and "1" both, and any other pair hides both. With off "20" the badge reads "-20%"
        // and the text "(20% Off)".
        if (products.get(position).getShowPercentageOffTop().equals("1")
                && products.get(position).getShowPercentageOffBottom().equals("0")) {
            holder.frame_off.setVisibility(View.VISIBLE);
            holder.tv_off.setText("-" + products.get(position).getOff() + "%");
            holder.discount_percent.setVisibility(View.GONE);
        } else if (products.get(position).getShowPercentageOffTop().equals("0")
                && products.get(position).getShowPercentageOffBottom().equals("1")) {
            holder.frame_off.setVisibility(View.GONE);
            holder.discount_percent.setVisibility(View.VISIBLE);
        } else if (products.get(position).getShowPercentageOffTop().equals("1")
                && products.get(position).getShowPercentageOffBottom().equals("1")) {
            holder.frame_off.setVisibility(View.VISIBLE);
            holder.tv_off.setText("-" + products.get(position).getOff() + "%");
            holder.discount_percent.setVisibility(View.VISIBLE);
        } else {
            holder.frame_off.setVisibility(View.GONE);
            holder.discount_percent.setVisibility(View.GONE);
        }
        // A tint is set on every bind, pink for "Yes" in any letter case and black otherwise, so
        // recycled rows don't keep the previous item's colour.
        if (products.get(position).getWishlist().equalsIgnoreCase("Yes")) {
            holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, com.cyranor.scan.R.color.pink), PorterDuff.Mode.SRC_IN);
        } else {
            holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, com.cyranor.media.R.color.black), PorterDuff.Mode.SRC_IN);

        }
        // The position is the one captured when the row was bound, and the type argument is always
        // empty.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick("", position));
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView product_image, wishlist;
        TextView product_name, main_price, special_price, discount_percent, tag, tv_tag, out_of_stock, tv_off;
        FrameLayout frame_tag, frame_off, frame_notification;
        Typeface typefaceNormal, typefaceSemiBold;

        public MyViewHolder(View itemView) {
            super(itemView);

            product_image = (ImageView) itemView.findViewById(R.id.product_image);
            wishlist = (ImageView) itemView.findViewById(R.id.wishlist);
            tag = (TextView) itemView.findViewById(R.id.tag);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            main_price = (TextView) itemView.findViewById(R.id.main_price);
            special_price = (TextView) itemView.findViewById(R.id.discount_price);
            discount_percent = (TextView) itemView.findViewById(R.id.discount_percent);
            frame_tag = (FrameLayout) itemView.findViewById(R.id.frame_tag);
            frame_off = (FrameLayout) itemView.findViewById(R.id.frame_off);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            tv_off = (TextView) itemView.findViewById((R.id.tv_off));
            out_of_stock = (TextView) itemView.findViewById(R.id.out_of_stock);
            frame_notification = (FrameLayout) itemView.findViewById(R.id.frame_notification);
            // Hidden when the holder is built, and nothing in this adapter shows it again.
            frame_notification.setVisibility(View.GONE);
            // Both fonts are read from the app assets for each new holder.
            typefaceNormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            typefaceSemiBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/source-sans-pro.semibold.ttf");
            product_name.setTypeface(typefaceNormal);
            main_price.setTypeface(typefaceNormal);
            special_price.setTypeface(typefaceSemiBold);
        }
    }


}
