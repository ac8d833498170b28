/*
 * Shows each suggestion's label as a tappable row. A tap reports only the row position to the
 * OnItemClick given at construction, so the listener must resolve it against a list in the same
 * order as this adapter's suggestions.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Interface.OnItemClick;
import com.torrovo.Pojo.chatBot.SuggestionItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class ChatSuggestionAdapter extends RecyclerView.Adapter<ChatSuggestionAdapter.MyViewHolder> {
    Context mContext;
    List<SuggestionItem> suggestion;
    OnItemClick onItemClick;


    public ChatSuggestionAdapter(Context mContext, List<SuggestionItem> suggestion, OnItemClick onItemClick) {
        this.mContext = mContext;
        this.suggestion = suggestion;
        this.onItemClick = onItemClick;
    }

    @Override
    public ChatSuggestionAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.suggestion_items, viewGroup, false);
        return new ChatSuggestionAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatSuggestionAdapter.MyViewHolder myViewHolder, final int i) {

        myViewHolder.tv_option.setText(suggestion.get(i).getLabel());

        // The position sent is the one captured at bind time, not one looked up from the holder
        // when the tap happens.
        myViewHolder.itemView.setOnClickListener(v -> {
            onItemClick.onItemClick(i);
        });
    }

    @Override
    public int getItemCount() {
        return suggestion.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_option;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_option = itemView.findViewById(R.id.tv_option);

        }
    }
}
