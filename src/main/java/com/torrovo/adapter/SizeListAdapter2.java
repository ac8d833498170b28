/*
 * Shows a list of size chips built from AddressPojo entries and keeps one of them selected.
 * onBindViewHolder styles each chip from its product_qty text, the length of its id and its check
 * flag. A tap clears every check flag, sets the tapped entry's flag, and copies its id,
 * type_address and product_qty into ProductDetailsActivity.Companion. It then rebinds the whole
 * list and, if a SizeCheck was registered through IntelizeingInterface, passes it the parsed
 * type_address and the parent position. product_qty and type_address must hold integer text
 * wherever they are parsed.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Pojo.AddressPojo;
import com.torrovo.luluandsky.ProductDetailsActivity;
import com.torrovo.luluandsky.R;

import java.util.ArrayList;
import java.util.List;

public class SizeListAdapter2 extends RecyclerView.Adapter<SizeListAdapter2.Viewholder> {


    RecyclerView sizeList;
        /**
         * Check flags are changed in place on these objects, so the caller's list reflects the
         * current selection.
         */
        private List<AddressPojo> horizontalList1;
        RecyclerView recyclerView;
        Context context;
        /**
         * Given by the constructor and returned unchanged as the second argument of SizeChecking.
         */
        int parentPOos;
        public SizeListAdapter2(ArrayList<AddressPojo> horizontalList, RecyclerView viewSubQty, Context context,int positon) {
          this.horizontalList1 = horizontalList;
          this.context=context;
          this.recyclerView=viewSubQty;
          this.parentPOos=positon;
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(final Viewholder holder, final int position) {
      // Parsed without a catch here, so a non-numeric product_qty throws during binding. A value
      // of 0 leaves the chip enabled, and any other value disables it.
      if (Integer.parseInt(horizontalList1.get(position).getProduct_qty()) == 0) {
        holder.txtView.setEnabled(true);
        holder.txtView.setClickable(true);
      } else {
        holder.txtView.setEnabled(false);
        holder.txtView.setClickable(false);
        holder.txtView.setBackgroundResource(R.drawable.round_corners);
      }
      // An id longer than three characters after trimming, such as "XXXL" (4), gets 14sp, while
      // "XL" (2) gets the holder's default size. That default is in pixels, which is why
      // COMPLEX_UNIT_PX is used.
      if (horizontalList1.get(position).getId().trim().length() > 3) {
        holder.txtView.setTextSize(14f);
      } else {
        // Resetting is needed because a recycled holder may still carry 14sp from an earlier
        // binding.
        holder.txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
      }

      // Every branch below sets its own background, so the final one is back_drawable when
      // checked, lite_bg when unchecked with quantity 0, and front otherwise.
      if (horizontalList1.get(position).isCheck()) {
        holder.txtView.setTextColor(context.getResources().getColor(com.cyranor.media.R.color.black));
        holder.txtView.setBackground(context.getResources().getDrawable(R.drawable.back_drawable));
        holder.view_tag.setVisibility(View.GONE);
        holder.txtView.setText(horizontalList1.get(position).getId());
      } else {
        holder.view_tag.setVisibility(View.GONE);
        holder.txtView.setBackground(context.getResources().getDrawable(R.drawable.front));
        holder.txtView.setText(horizontalList1.get(position).getId());

        if (Integer.parseInt(horizontalList1.get(position).getProduct_qty()) == 0) {
          holder.txtView.setTextColor(context.getResources().getColor(R.color.reset_text));
          holder.txtView.setBackground(context.getResources().getDrawable(R.drawable.lite_bg));
        } else {
          holder.txtView.setBackground(context.getResources().getDrawable(R.drawable.front));
          holder.txtView.setTextColor(context.getResources().getColor(com.cyranor.media.R.color.black));
        }
      }

        }

        @Override
        public int getItemCount() {
            return horizontalList1.size();
        }

        class Viewholder extends RecyclerView.ViewHolder {
            public TextView txtView;
            /**
             * Read once at creation, before any binding changes it, so it keeps the layout's
             * original size in pixels.
             */
            public float defaultTextSize;
            public View view_tag;
            public Viewholder(View itemView) {
                super(itemView);
                txtView = (TextView) itemView.findViewById(R.id.txtView);
                defaultTextSize = txtView.getTextSize();
                view_tag=itemView.findViewById(R.id.view_bg);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Clearing every flag first keeps at most one entry checked.
                            for (int i = 0; i < horizontalList1.size(); i++) {
                                horizontalList1.get(i).setCheck(false);
                            }

              // getPosition gives the holder's position at tap time, so the entry tapped is the
              // one marked.
              horizontalList1.get(getPosition()).setCheck(true);
              ProductDetailsActivity.Companion.setSizeName(horizontalList1.get(getPosition()).getId());
              ProductDetailsActivity.Companion.setSizeNameId(horizontalList1.get(getPosition()).getType_address());
              ProductDetailsActivity.Companion.setMaxQty(horizontalList1.get(getPosition()).getProduct_qty());
              // A full rebind is needed so the previously checked chip also loses its selected
              // styling.
              notifyDataSetChanged();

              if (sizeCheck!=null) {
                // A non-numeric type_address throws here and is caught, but only after the flags
                // and Companion values were already updated.
                sizeCheck.SizeChecking(Integer.parseInt(horizontalList1.get(getPosition()).getType_address()),parentPOos);
              }
            }catch (NumberFormatException e){
              e.printStackTrace();
            }
                    }

                });
            }
        }

    SizeCheck sizeCheck;

         /**
          * Replaces any earlier listener; until one is set, taps still update selection but notify
          * no one.
          */
         public void IntelizeingInterface(SizeCheck interfacesize){
           this.sizeCheck=interfacesize;
    }
    public interface SizeCheck {
         void SizeChecking(int value,int parentPos);
    }
}
