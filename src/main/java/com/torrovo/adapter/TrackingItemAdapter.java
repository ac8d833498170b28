/*
 * Shows tracking labels of an order as steps built from TrackItemItem entries in
 * home_tracking_view. Each bind sets the label, then colours both connectors and the label green
 * or grey depending on the entry's last-status flag. The flag is checked per entry only, so the
 * list order and the other entries do not affect a row's colour.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Pojo.myOrder.TrackItemItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class TrackingItemAdapter extends RecyclerView.Adapter<TrackingItemAdapter.MyViewHolder> {

    /**
     * Held as given; the adapter reads it live and never changes it.
     */
    List<TrackItemItem> trackItems;
    Context mContext;
    /**
     * mContext is never assigned by this constructor.
     */
    public TrackingItemAdapter(List<TrackItemItem> trackItems) {
        this.trackItems = trackItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_tracking_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TrackItemItem trackItem=trackItems.get(position);

        holder.tv_status.setText(trackItem.getLabel());
        trackItems.size();

        // Only the entry flagged as last status gets green on both connectors and on its label.
        // Other entries get grey on both connectors and on their label.
        if(trackItem.isLastTrackStatus()){
            // Color.parseColor runs on fixed strings at every bind; any number of entries may
            // carry the flag, and each one turns green.
            holder.view0.setBackgroundColor(Color.parseColor("#478C1B"));
            holder.view2.setBackgroundColor(Color.parseColor("#478C1B"));
            holder.tv_status.setTextColor(Color.parseColor("#478C1B"));
        }else{
            holder.view0.setBackgroundColor(Color.parseColor("#BCBABA"));
            holder.view2.setBackgroundColor(Color.parseColor("#BCBABA"));
            holder.tv_status.setTextColor(Color.parseColor("#BCBABA"));
        }
    }

    @Override
    public int getItemCount() {
        return trackItems.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Declared as TextView but used only for background colour; findViewById's generic return
         * is cast to TextView, so these ids must be TextViews or creating the holder throws
         * ClassCastException.
         */
        TextView view0,view1,view2;
        TextView tv_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            view0=itemView.findViewById(R.id.view0);
            view1=itemView.findViewById(R.id.view1);
            view2=itemView.findViewById(R.id.view2);

            tv_status=itemView.findViewById(R.id.tv_status);
        }
    }

}
