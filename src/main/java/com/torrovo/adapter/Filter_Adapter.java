/*
 * Shows a list of filter labels taken from CustomArray items and reports taps to a single listener
 * set from outside. Each row displays getStr_label(), and a tap on the row's parent layout passes
 * the view and the row's current position to the setOnClick callback, if one is set.
 */
package com.torrovo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Pojo.CustomArray;
import com.torrovo.luluandsky.R;

import java.util.ArrayList;
import java.util.List;

public class Filter_Adapter extends RecyclerView.Adapter<Filter_Adapter.ViewHolder> {

    private List<CustomArray> filterdata;
    /**
     * Null until setOnclickListner is called; taps made before that are ignored.
     */
    setOnClick setOnClick;


    public Filter_Adapter(ArrayList<CustomArray> filter_data) {
        this.filterdata = filter_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.filter_text.setText(filterdata.get(position).getStr_label());
    }

    public void setOnclickListner(Filter_Adapter.setOnClick onclickListner) {
        this.setOnClick = onclickListner;
    }

    @Override
    public int getItemCount() {
        return filterdata.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView filter_text;
        LinearLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);
            filter_text = itemView.findViewById(R.id.filter_text);
            parent = itemView.findViewById(R.id.parent);

            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (setOnClick != null) {
                        // getAdapterPosition is read at click time, so it reflects inserts or
                        // removals made since binding; it can be NO_POSITION while a layout change
                        // is pending.
                        setOnClick.onClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface setOnClick {
        void onClick(View view, int pos);
    }
}
