/*
 * Binds a list of products to rows in a RecyclerView, each showing an image, a name, a special
 * price, a regular price with strike-through and a discount percentage. The adapter reads the
 * caller's list for both its count and each bind. A row tap calls back into the supplied listener
 * with the row position, leaving navigation to the caller.
 */
package com.torrovo.reals.adapter;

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
import com.torrovo.luluandsky.R;
import com.torrovo.reals.pojo.ProductListItem;

import java.util.List;

public class SeeAllProductAdapter extends RecyclerView.Adapter<SeeAllProductAdapter.MyViewHolder> {
     /**
      * The caller's list itself, not a copy, set once in the constructor; getItemCount and every
      * bind read it.
      */
     List<ProductListItem> productList;
     OnItemClickListenerWithType onItemClickListener;
     Context context;

    public SeeAllProductAdapter(Context context, List<ProductListItem> productList, OnItemClickListenerWithType onItemClick) {
        this.context = context;
        this.productList = productList;
        this.onItemClickListener = onItemClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.see_all_products_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // An exception from loading the image, such as for a path Picasso rejects, is printed and
        // swallowed so the text fields below still bind.
        try {
            Picasso.get().load(productList.get(position).getImage())
                    .placeholder(R.drawable.category_default_img)
                    .error(R.drawable.category_default_img).into(holder.img_product);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvProductName.setText(productList.get(position).getName());
        // main_price shows the special price and discount_price the regular price, both prefixed
        // with the Rs string resource; e.g. special 499, price 999 and off 50 show 499, a struck
        // 999 and "-50%".
        holder.main_price.setText(context.getString(R.string.Rs) + productList.get(position).getSpecial_price());
        holder.discount_price.setText(context.getString(R.string.Rs) + productList.get(position).getPrice());
        // The strike-through flag is ORed into the existing paint flags so other flags on the view
        // are kept.
        holder.discount_price.setPaintFlags(holder.discount_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.discount_percent.setText("-" + productList.get(position).getOff() + "%");

        // The type argument is always an empty string, and the index passed is the position given
        // to this bind call.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick("", position));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_product;
        TextView tvProductName, main_price, discount_price, discount_percent;

        /**
         * The five child views are looked up once per inflated row, so each later bind reuses them
         * without searching again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            img_product = (ImageView) itemView.findViewById(R.id.img_product);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            main_price = (TextView) itemView.findViewById(R.id.main_price);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            discount_percent = (TextView) itemView.findViewById(R.id.discount_percent);
        }
    }
}
