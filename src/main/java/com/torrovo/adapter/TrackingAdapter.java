/*
 * Renders an order's tracking steps as a timeline, one TrackItemItem per row. Each row shows the
 * step's label, its time and an icon fetched by Picasso. Connector view0 is hidden on the first
 * row and view2 is removed on the last, so lines join only neighbouring steps.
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
import com.torrovo.Pojo.myOrder.TrackItemItem;
import com.torrovo.luluandsky.R;

import java.util.List;

public class TrackingAdapter extends RecyclerView.Adapter<TrackingAdapter.MyViewHolder>
{
  Context mContext;
  /**
   * Held as given; count and binding read it live.
   */
  List<TrackItemItem> trackItems;

  public TrackingAdapter(Context mContext, List<TrackItemItem> trackItems) {
    this.mContext = mContext;
    this.trackItems = trackItems;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.tracking_view, parent, false);
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, int position) {
    TrackItemItem trackItem=trackItems.get(position);

    // INVISIBLE keeps view0's space on the first row so alignment matches the other rows; the else
    // branch restores visibility on recycled holders.
    if(position==0){
      holder.view0.setVisibility(View.INVISIBLE);
    }else{
      holder.view0.setVisibility(View.VISIBLE);
    }
    // Picasso.get() returns the shared instance; the icon arrives asynchronously, with no
    // placeholder or error image set.
    Picasso.get()
            .load(trackItem.getImageUrl())
            .into(holder. ing_status_icon);

    holder.tv_status.setText(trackItem.getLabel());
    holder.tv_date.setText(trackItem.getTime());

    // With three items, only position 2 drops view2; with one item, that row has view0 invisible
    // and view2 gone.
    if(trackItems.size()-1==position){
      holder.view2.setVisibility(View.GONE);
    }else{
      holder.view2.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public int getItemCount() {
    return trackItems.size();
  }


  public static class MyViewHolder extends RecyclerView.ViewHolder {
    View view0,view1,view2;
    TextView tv_status,tv_date;
    ImageView ing_status_icon;
    public MyViewHolder(View itemView) {
      super(itemView);
      ing_status_icon=itemView.findViewById(R.id.ing_status_icon);
      view0=itemView.findViewById(R.id.view0);
      view1=itemView.findViewById(R.id.view1);
      view2=itemView.findViewById(R.id.view2);

      tv_status=itemView.findViewById(R.id.tv_status);
      tv_date=itemView.findViewById(R.id.tv_date);

    }
  }

}
