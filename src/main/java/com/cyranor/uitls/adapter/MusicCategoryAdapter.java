/*
 * Shows category names as a single-choice list: the selected row gets a highlighted icon and the
 * others a plain one, with position 0 selected at first. A click on a row stores its position and
 * reports it to the listener. It then redraws both the previous and the new selected row so that
 * onBindViewHolder swaps their icons.
 */
package com.cyranor.uitls.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.uitls.utils.OnItemClickListener;
import com.cyranor.utilslibrary.R;

import java.util.List;

public class MusicCategoryAdapter extends RecyclerView.Adapter<MusicCategoryAdapter.MyViewHolder> {

    List<String> language;
    private int selectedItemPos = 0;
    /**
     * Position redrawn as deselected on the next click; starts at 0 to match the initial
     * selection.
     */
    private int lastItemSelectedPos = 0;
    private final OnItemClickListener onItemClickListener;

    public MusicCategoryAdapter(List<String> language,OnItemClickListener onItemShareClick) {
        this.language = language;
        this.onItemClickListener = onItemShareClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_category_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tv_category_name.setText(language.get(position));

        // The icon depends only on whether this position is the stored selection, so each rebind
        // shows the latest click.
        if (position == selectedItemPos) {
            holder.img_category_icon.setImageResource(R.drawable.selected_music_category);
        } else {
            holder.img_category_icon.setImageResource(R.drawable.music_category);
        }

    }

    @Override
    public int getItemCount() {
        return language.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_category_name;
         ImageView img_category_icon;

        public MyViewHolder(View v) {
            super(v);

            img_category_icon = v.findViewById(R.id.img_category_icon);
            tv_category_name = v.findViewById(R.id.tv_category_name);

            v.setOnClickListener(view -> {
                selectedItemPos = getAdapterPosition();
                onItemClickListener.onCategoryItemClick(selectedItemPos);

                // For example, with row 0 selected, a click on row 3 sets the selection to 3 and
                // calls the listener with 3. It then redraws row 0 with the plain icon and row 3
                // with the selected one. A stored value of -1 skips the redraw of an earlier row.
                if (lastItemSelectedPos == -1) {
                    lastItemSelectedPos = selectedItemPos;
                } else {
                    notifyItemChanged(lastItemSelectedPos);
                    lastItemSelectedPos = selectedItemPos;
                }
                notifyItemChanged(selectedItemPos);
            });


        }
    }
}
