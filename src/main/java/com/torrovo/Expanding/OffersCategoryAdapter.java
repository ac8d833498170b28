/*
 * Adapts a list of offers to the expandable list. Parent rows are inflated from offer_view into
 * OfferCategoryViewHolder, and child rows from movies_view into OfferViewHolder. The Activity
 * given to the constructor is passed to every parent bind, so tapping an offer can start another
 * screen from it.
 */
package com.torrovo.Expanding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torrovo.luluandsky.R;

import java.util.List;

public class OffersCategoryAdapter extends ExpandableRecyclerAdapter<OfferCategoryViewHolder, OfferViewHolder> {

    private final LayoutInflater mInflator;
    public int mCount = 0;
    public int totalSize = 0;
    private Activity mContext;

    public OffersCategoryAdapter(Activity context, @NonNull List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        mContext = context;
        // Both counts are set once here to the number of parent items; nothing in this class
        // updates them later.
        mCount = parentItemList.size();
        totalSize = parentItemList.size();
        mInflator = LayoutInflater.from(context);
    }

    public void setMoreSize(boolean sizeToShow) {
    }

    @NonNull
    @Override
    public OfferCategoryViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup) {
        View movieCategoryView = mInflator.inflate(R.layout.offer_view, parentViewGroup, false);
        return new OfferCategoryViewHolder(movieCategoryView);
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup) {
        View moviesView = mInflator.inflate(R.layout.movies_view, childViewGroup, false);
        return new OfferViewHolder(moviesView);
    }

    @Override
    public void onBindParentViewHolder(@NonNull OfferCategoryViewHolder movieCategoryViewHolder, int position, ParentListItem parentListItem) {
        // Every parent item must be an OfferCategory, and every child must be a Movies, or the
        // cast throws ClassCastException.
        OfferCategory movieCategory = (OfferCategory) parentListItem;
        movieCategoryViewHolder.bind(movieCategory,mContext);
    }

    @Override
    public void onBindChildViewHolder(@NonNull final OfferViewHolder moviesViewHolder, final int position, @NonNull Object childListItem) {
        final Movies movies = (Movies) childListItem;
        moviesViewHolder.bind(movies);
    }
}
