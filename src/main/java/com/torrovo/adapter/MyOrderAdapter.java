/*
 * Shows a list of orders, each with its order id and a nested vertical list of its items. Binding
 * a non-empty order creates a new MyOrderItemsAdapter over that order's getItems() list, together
 * with a new LinearLayoutManager for the nested RecyclerView. As a result, no adapter from a
 * recycled row's earlier order is kept.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Pojo.myOrder.DataItem;
import com.torrovo.Pojo.myOrder.ItemsItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyViewHolder> {
    Context mContext;
    List<DataItem> orderList;

    public MyOrderAdapter(Context mContext, List<DataItem> orderList) {
        this.mContext=mContext;
        // The list is held by reference; changes made to it appear only after the owner notifies
        // this adapter.
        this.orderList=orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // getItems() must not return null, because size() is called on its result below.
        List<ItemsItem> itemsItemList=orderList.get(position).getItems();
        holder.tv_orderId.setText("ORDER ID : "+ orderList.get(position).getOrderId());
        // When an order has no items, the nested list's adapter is cleared so no earlier items
        // remain shown.
        if(itemsItemList.size()>0) {
            MyOrderItemsAdapter orderItemsAdapter = new MyOrderItemsAdapter(mContext, itemsItemList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            holder.recyclerView_orderItem.setLayoutManager(layoutManager);
            holder.recyclerView_orderItem.setAdapter(orderItemsAdapter);
        } else {
            holder.recyclerView_orderItem.setAdapter(null);
        }


    }

    @Override
    public int getItemCount() {

        return orderList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_orderId;
       RecyclerView recyclerView_orderItem;



        public MyViewHolder(View itemView) {
        super(itemView);
        tv_orderId=itemView.findViewById(R.id.tv_orderId);
        recyclerView_orderItem=itemView.findViewById(R.id.recyclerView_orderItem);
        }
    }
}
