/*
 * Shows each QAItem's question as one tappable option row and reports the tapped row's position to
 * a QAItemClickListener, which looks the item up in its own list.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Interface.QAItemClickListener;
import com.torrovo.Pojo.chatBot.QAItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class QAAdapter extends RecyclerView.Adapter<QAAdapter.MyViewHolder> {
    Context mContext;
    private List<QAItem> qaItemList;
    /**
     * Called on every row tap with no null check, so it must be non-null.
     */
    QAItemClickListener qaItemClickListener;

    public QAAdapter(Context context, List<QAItem> qaItemList, QAItemClickListener qaItemClickListener) {
        this.mContext = context;
        this.qaItemList = qaItemList;
        this.qaItemClickListener = qaItemClickListener;
    }

    @Override
    public QAAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_items, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QAAdapter.MyViewHolder holder, final int position) {
        holder.tv_option.setText(qaItemList.get(position).getQuestion());

        // The position is fixed at bind time and indexes into the same list the caller passed in.
        holder.itemView.setOnClickListener(view -> {
            qaItemClickListener.qaItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return qaItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_option;

        public MyViewHolder(View view) {
            super(view);
            tv_option = view.findViewById(R.id.tv_option);
        }
    }
}
