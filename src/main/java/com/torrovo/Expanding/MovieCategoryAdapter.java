/*
 * Adapts a list of movie categories to the expandable list. Parent rows are inflated from
 * movie_category_view into MovieCategoryViewHolder, and child rows from movies_view into
 * MoviesViewHolder. Each bind step casts the item to its concrete type and hands it to the
 * holder's bind.
 */
package com.torrovo.Expanding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torrovo.luluandsky.R;

import java.util.List;

public class MovieCategoryAdapter extends ExpandableRecyclerAdapter<MovieCategoryViewHolder, MoviesViewHolder> {

    private final LayoutInflater mInflator;
    private int mSize = 0;

    public MovieCategoryAdapter(Context context, @NonNull List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        mSize = parentItemList.size();
        mInflator = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MovieCategoryViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View movieCategoryView = mInflator.inflate(R.layout.movie_category_view, parentViewGroup, false);
        return new MovieCategoryViewHolder(movieCategoryView);
    }

    @NonNull
    @Override
    public MoviesViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup) {
        View moviesView = mInflator.inflate(R.layout.movies_view, childViewGroup, false);
        return new MoviesViewHolder(moviesView);
    }

    @Override
    public void onBindParentViewHolder(@NonNull MovieCategoryViewHolder movieCategoryViewHolder, int position, ParentListItem parentListItem) {
        // Every parent item must be a MovieCategory, and every child must be a Movies, or the cast
        // throws ClassCastException.
        MovieCategory movieCategory = (MovieCategory) parentListItem;
        movieCategoryViewHolder.bind(movieCategory);
    }

    @Override
    public void onBindChildViewHolder(@NonNull final MoviesViewHolder moviesViewHolder, final int position, @NonNull Object childListItem) {
        final Movies movies = (Movies) childListItem;
        moviesViewHolder.bind(movies);
    }
}
