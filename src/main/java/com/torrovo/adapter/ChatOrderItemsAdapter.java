/*
 * Binds each order in a chat reply to a card showing status image and text, an optional status
 * message, product image, name, total, optional size and color, and quantity. Picasso loads both
 * images. A tap on a card reports only its position to the ChatOrderItemClickListener given at
 * construction; ChatOrderItemAdapter then looks that position up in its own shared order list.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrovo.Interface.ChatOrderItemClickListener;
import com.torrovo.Pojo.chatBot.OrdersItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class ChatOrderItemsAdapter extends RecyclerView.Adapter<ChatOrderItemsAdapter.MyViewHolder> {
    Context mContext;
    List<OrdersItem> items;
    ChatOrderItemClickListener chatOrderItemClickListener;


    public ChatOrderItemsAdapter(Context mContext, List<OrdersItem> items,ChatOrderItemClickListener chatOrderItemClickListener) {
        this.mContext = mContext;
        this.items = items;
        this.chatOrderItemClickListener=chatOrderItemClickListener;


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_my_order_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {

        OrdersItem item = items.get(i);
        // Picasso loads the status image asynchronously into the view.
        Picasso.get().load(item.getStatusImage()).into(holder.img_status);
        holder.tv_order_status.setText(item.getStatus());
        // An empty status message hides the date line, and the text is set either way;
        // getStatusMsg is dereferenced without the null check that size and color get.
        if (item.getStatusMsg().equalsIgnoreCase("")) {
            holder.tv_order_date.setVisibility(View.GONE);
        } else {
            holder.tv_order_date.setVisibility(View.VISIBLE);
        }
        holder.tv_order_date.setText(item.getStatusMsg());

        Picasso.get().load(item.getItemImage()).into(holder.product_image);

        holder.tv_productName.setText(item.getItemName());

        // The total goes through String.valueOf with no currency or decimal formatting.
        holder.prices.setText(String.valueOf(item.getItemTotal()));

        // Size and color lines appear only for a value that is non-null and non-empty, with a
        // label prefix; for example, size M shows as "Size : M".
        if (item.getItemSize()!=null && !item.getItemSize().equals("")) {
            holder.sizes.setVisibility(View.VISIBLE);
            holder.sizes.setText("Size : " + item.getItemSize());
        } else {
            holder.sizes.setVisibility(View.GONE);
        }
        if (item.getItemColor()!=null && !item.getItemColor().equals("")) {
            holder.tv_color.setVisibility(View.VISIBLE);
            holder.tv_color.setText("Color : " + item.getItemColor());
        } else {
            holder.tv_color.setVisibility(View.GONE);
        }
        holder.quantity.setText("Quantity : " + item.getItemQty());


        // The lambda captures the position from this bind, so a tap reports the index this holder
        // was last bound at.
        holder.itemView.setOnClickListener(view -> chatOrderItemClickListener.chatOrderItemClick(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_status, product_image;
        TextView tv_order_status, tv_order_date, tv_productName, tv_price, prices, sizes, tv_color, quantity, tv_details, tv_track;


        public MyViewHolder(View itemView) {
            super(itemView);
            img_status = itemView.findViewById(R.id.img_status);
            product_image = itemView.findViewById(R.id.product_image);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            tv_order_date = itemView.findViewById(R.id.tv_order_date);
            tv_productName = itemView.findViewById(R.id.tv_productName);
            tv_price = itemView.findViewById(R.id.tv_price);
            prices = itemView.findViewById(R.id.prices);
            sizes = itemView.findViewById(R.id.sizes);
            tv_color = itemView.findViewById(R.id.tv_color);
            quantity = itemView.findViewById(R.id.quantity);
            tv_details = itemView.findViewById(R.id.tv_details);
            tv_track = itemView.findViewById(R.id.tv_track);

        }
    }
}
