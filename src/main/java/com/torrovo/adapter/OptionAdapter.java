/*
 * Shows chatbot options as rounded chips, styled selected or unselected by each option's active
 * flag. A tap clears the flag on every option, sets it on the tapped one and reports the position
 * through the OnItemClick callback. The adapter issues no notify call itself, so the new colours
 * appear only when the rows are bound again.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Interface.OnItemClick;
import com.torrovo.Pojo.chatBot.OptionItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.MyViewHolder> {

    Context mContext;
    private int selectedItemPos = -1;
    private int lastItemSelectedPos = -1;
    OnItemClick onItemClick;
    private List<OptionItem> option;

    public OptionAdapter(Context mContext, List<OptionItem> option, OnItemClick onItemClick) {
        this.mContext = mContext;
        this.option = option;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_option.setText(option.get(position).getLabel());
        // Active options get white text on the selected background, the rest dark grey text on the
        // unselected one; both branches set both values so recycled rows keep no old styling.
        if (option.get(position).isActive()) {
            holder.tv_option.setTextColor(Color.parseColor("#ffffff"));
            holder.child_linear.setBackgroundResource(R.drawable.rounded_corner_selected);
        } else {
            holder.tv_option.setTextColor(Color.parseColor("#383838"));
            holder.child_linear.setBackgroundResource(R.drawable.rounded_corner_unselected);
        }
        holder.itemView.setOnClickListener(v -> {
            // Clearing every flag first leaves exactly one option active; with three options and a
            // tap on index 1, only index 1 stays true.
            for (int i = 0; i < option.size(); i++) {
                option.get(i).setActive(false);
            }
            option.get(position).setActive(true);
            onItemClick.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return option.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_option;
        LinearLayout child_linear;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_option = itemView.findViewById(R.id.tv_option);
            child_linear = itemView.findViewById(R.id.child_linear);
        }
    }
}
