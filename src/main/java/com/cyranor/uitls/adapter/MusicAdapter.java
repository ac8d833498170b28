/*
 * Shows a list of DataItem entries as rows with a title, a singer line and a thumbnail that
 * Picasso loads from the item's thumbnail value. Each bind attaches a click handler to the row
 * layout. That handler hands the row's item to the listener registered through
 * setOnMusicSelectedListener. filterList swaps the backing list and redraws every row, so item
 * count and binding both read whichever list was set last.
 */
package com.cyranor.uitls.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.uitls.model.DataItem;
import com.cyranor.utilslibrary.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    List<DataItem> musicItems;
    /**
     * Optional; while it is null, taps on a row do nothing.
     */
    private OnMusicItemSelectedListener mListener;


    public MusicAdapter(List<DataItem> musicItems) {
        this.musicItems = musicItems;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_select_view_new, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicViewHolder viewHolder, int position) {
        DataItem audio = musicItems.get(position);
        viewHolder.mTextName.setText(audio.getMusicTitle());
        viewHolder.mTexDuration.setText(audio.getMusicSinger());
        Picasso.get().load(audio.getMusicThumbnail()).into(viewHolder.img_thumbnail);

        // The lambda captures the item bound at this position, and rebinding a recycled holder
        // replaces the handler, so a tap reports the row's current item.
        viewHolder.mLayoutMusic.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onMusicItemSelected(audio);
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicItems.size();
    }

    public void setOnMusicSelectedListener(OnMusicItemSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnMusicItemSelectedListener {
        void onMusicItemSelected(DataItem dataItem);

    }

    class MusicViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextName;
        private TextView mTexDuration;

        private ImageView img_thumbnail;
        private RelativeLayout mLayoutMusic;

        public MusicViewHolder(View itemView) {
            super(itemView);

            mLayoutMusic = itemView.findViewById(R.id.layout_item_music);
            img_thumbnail =  itemView.findViewById(R.id.img_thumbnail);
            mTextName =  itemView.findViewById(R.id.tv_music_name);
            mTexDuration =  itemView.findViewById(R.id.tv_music_duration);
        }
    }

    public void filterList(ArrayList<DataItem> filteredList) {
        // The given list itself becomes the backing list, and getItemCount and onBindViewHolder
        // read it from now on. A full data-set change is signalled because rows may have been
        // removed or reordered.
        musicItems = filteredList;
        notifyDataSetChanged();
    }
}
