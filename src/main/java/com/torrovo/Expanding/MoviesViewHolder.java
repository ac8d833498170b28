package com.torrovo.Expanding;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.torrovo.luluandsky.R;

/**
 * Child row (movies_view) showing a Movies item's text.
 */
public class MoviesViewHolder extends ChildViewHolder {

    private final TextView mMoviesTextView;

    public MoviesViewHolder(View itemView) {
        super(itemView);
        mMoviesTextView = (TextView) itemView.findViewById(R.id.tv_movies);
    }

    /**
     * "\r\n" becomes <br/> before HTML parsing, as in the parent rows. If the name is null, the
     * text is cleared so a recycled view does not keep its previous text.
     */
    public void bind(Movies movies) {
        try {
            String myData = movies.getName();
            if (myData == null) myData = "";
            myData = myData.replace("\r\n", "<br/>");
            mMoviesTextView.setText(Html.fromHtml(myData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
