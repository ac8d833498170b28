/*
 * Shows local image files, each a CustomGallery with an sdcardPath, in one of two modes: single
 * mode with a delete button per image, or multi-pick mode with a checkbox per image. addAll
 * replaces the items, changeSelection toggles an item's isSeleted flag and its checkbox, and
 * getSelected collects the flagged items. Deleting an image removes it at the same index from both
 * mItems and the AppConstant.dataT list stored under product_id, so the two lists must be kept in
 * the same order. Taps on an image go to an EventListener along with the holder's current
 * position.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torrovo.Pojo.CustomGallery;
import com.torrovo.luluandsky.R;
import com.torrovo.support.AppConstant;

import java.util.ArrayList;

public class ImageListRecyclerAdapter extends RecyclerView.Adapter<ImageListRecyclerAdapter.VerticalItemHolder> {
    private final Context mContext;
    private final ImageLoader imageLoader;
    public ArrayList<CustomGallery> mItems = new ArrayList<>();
    public String product_id;
    public EventListener mEventListener;
    private final DisplayImageOptions imageOptions;
    private boolean isActionMultiplePick;


    public ImageListRecyclerAdapter(Context context, String product_id) {
        mContext = context;
        this.product_id = product_id;
        // Initializes the shared ImageLoader with default settings built from this context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.category_default_thumb_img)
                .showImageForEmptyUri(R.drawable.category_default_thumb_img)
                .showImageOnFail(R.drawable.category_default_thumb_img)
                .build();

    }
    public boolean isMultiSelected() {
        return isActionMultiplePick;
    }


    /**
     * Returns a new list of the items whose isSeleted flag is true, in display order; the list is
     * empty when nothing is selected.
     */
    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> dataT = new ArrayList<>();

        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).isSeleted) {
                dataT.add(mItems.get(i));
            }
        }

        return dataT;
    }
    /**
     * Replaces all items and redraws. A null argument throws inside addAll after the clear, so the
     * exception is printed and mItems is left empty but still redrawn.
     */
    public void addAll(ArrayList<CustomGallery> files) {

        try {
            mItems.clear();
            mItems.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
    /**
     * Flips the model's flag and copies it onto the given holder's checkbox directly, so no rebind
     * is needed; an out-of-range position is caught and printed.
     */
    public void changeSelection(VerticalItemHolder v, int position) {

        try {
            if (mItems.get(position).isSeleted) {
                mItems.get(position).isSeleted = false;
            } else {
                mItems.get(position).isSeleted = true;
            }
            v.imgQueueMultiSelected.setChecked(mItems.get(position).isSeleted);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void clear() {

        try {
            mItems.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    @Override
    public VerticalItemHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new VerticalItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(final VerticalItemHolder holder, final int position) {

        final CustomGallery item = mItems.get(position);
        holder.setImage(item.sdcardPath);
        // The mode decides which control shows: multi-pick shows the checkbox and removes the
        // delete icon from the layout; single mode does the reverse.
        if (isActionMultiplePick) {
            holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
            holder.imgDelete.setVisibility(View.GONE);
        } else {
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgQueueMultiSelected.setVisibility(View.GONE);
        }
        if (isActionMultiplePick) {
            // This sets the checkbox's checked state, as changeSelection does.
            holder.imgQueueMultiSelected
                    .setChecked(item.isSeleted);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int layoutPosition = holder.getLayoutPosition();
                if (mEventListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                    // The position is read from the holder at click time, so it stays current
                    // after a removal.
                    mEventListener.onItemClickListener(layoutPosition, holder);
                }
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removes the same index from the product's list in AppConstant.dataT and then
                    // from mItems. The index is read from the holder at click time, so it stays
                    // correct after earlier removals. If the holder has no position, remove throws
                    // and is caught, and mItems is left unchanged.
                    if (AppConstant.dataT.containsKey(product_id)) {
                        AppConstant.dataT.get(product_id).remove(holder.getAdapterPosition());
                        AppConstant.dataT.get(product_id).size();
                    }
                    mItems.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public CustomGallery getItem(int position) {
        return mItems.get(position);
    }


    public void setEventListner(EventListener eventListner) {

        mEventListener = eventListner;
    }

    public interface EventListener {
        public void onItemClickListener(int position, VerticalItemHolder holder);

        public void lengthOfList(int length);
    }

    public class VerticalItemHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView imgQueue;
        CheckBox imgQueueMultiSelected;
        ImageView imgDelete;

        public VerticalItemHolder(View itemView, ImageListRecyclerAdapter adapter) {
            super(itemView);

            imgQueue = itemView.findViewById(R.id.imgQueue);
            imgQueueMultiSelected=itemView.findViewById(R.id.imgQueueMultiSelected);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            container = itemView.findViewById(R.id.container);
        }

        public void setImage(String imgUrl) {

            String imageUrl = "file://" + imgUrl;
            imageLoader.displayImage(imageUrl, imgQueue, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imgQueue.setImageResource(R.drawable.category_default_img);
                    super.onLoadingStarted(imageUri, view);
                }
            });
        }
    }
}
