package com.torrovo.Expanding;

import android.view.View;

/**
 * Child row (movies_view) of an offer: the same row as MoviesViewHolder.
 */
public class OfferViewHolder extends MoviesViewHolder {

    public OfferViewHolder(View itemView) {
        super(itemView);
    }
}
