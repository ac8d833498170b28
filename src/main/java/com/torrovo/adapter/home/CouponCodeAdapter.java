/*
 * Binds a caller-owned list of coupon deals to a RecyclerView. onCreateViewHolder inflates
 * home_coupon_item_view, MyViewHolder looks up the four heading views once per cell, and
 * onBindViewHolder copies a deal's four headings into them. A tap on any cell goes to the shared
 * OnItemClick as the tag "couponCode" plus the cell's position, so the receiver looks the deal up
 * in its own copy of the list.
 */
package com.torrovo.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Pojo.home.CouponDealsItem;
import com.torrovo.Utils.OnItemClick;
import com.torrovo.luluandsky.R;

import java.util.List;

/**
 * Adapter for the coupon deals grid: each cell shows a deal's four headings. It holds the caller's
 * list by reference, so the caller fills it and calls notifyDataSetChanged.
 */
public class CouponCodeAdapter extends RecyclerView.Adapter<CouponCodeAdapter.MyViewHolder> {
    List<CouponDealsItem> couponDealsItems;
    OnItemClick onItemClick;

    public CouponCodeAdapter(List<CouponDealsItem> couponDealsItems, OnItemClick onItemClick) {
        this.couponDealsItems = couponDealsItems;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public CouponCodeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coupon_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponCodeAdapter.MyViewHolder holder, int position) {
        // position indexes the same list that getItemCount sizes, so after the caller changes the
        // list it must notify before the next layout, or get can throw IndexOutOfBoundsException.
        CouponDealsItem couponDealsItem = couponDealsItems.get(position);
        holder.firstheading.setText(couponDealsItem.getFirstheading());
        holder.secondheading.setText(couponDealsItem.getSecondheading());
        holder.thirdheading.setText(couponDealsItem.getThirdheading());
        holder.fourthheading.setText(couponDealsItem.getFourthheading());
        // The position is captured when the cell is bound, so if items move without a rebind the
        // click still reports the old index.
        holder.itemView.setOnClickListener(v -> onItemClick.onClick("couponCode", position));
    }

    @Override
    public int getItemCount() {
        return couponDealsItems.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView firstheading, secondheading, thirdheading, fourthheading;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            firstheading = itemView.findViewById(R.id.firstheading);
            secondheading = itemView.findViewById(R.id.secondheading);
            thirdheading = itemView.findViewById(R.id.thirdheading);
            fourthheading = itemView.findViewById(R.id.fourthheading);
        }
    }
}
