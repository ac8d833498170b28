/*
 * Holds one category header row: a name label, a text marker, and top and bottom divider views
 * that callers can hide or show. bind fills the label from a MovieCategory. setExpanded passes the
 * state to ParentViewHolder and also updates the marker, so the marker follows every state change
 * made through it.
 */
package com.torrovo.Expanding;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.torrovo.luluandsky.R;

public class MovieCategoryViewHolder extends ParentViewHolder {

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    private final TextView mMovieTextView;
    private final TextView mArrowExpandImageView;
    private final View mDeviderBottom,mDeviderTop;

    public MovieCategoryViewHolder(View itemView) {
        super(itemView);
        mMovieTextView = (TextView) itemView.findViewById(R.id.tv_movie_category);
        mArrowExpandImageView = (TextView) itemView.findViewById(R.id.iv_arrow_expand);
        mDeviderBottom = (View) itemView.findViewById(R.id.deviderBottom);
        mDeviderTop = (View) itemView.findViewById(R.id.deviderTop);
    }

    /**
     * bind does not reset divider visibility, so a caller that hides a divider on a recycled row
     * must show it again for rows that need it.
     */
    public void hideTopDevider()
    {
        mDeviderTop.setVisibility(View.GONE);
    }

    public void hideBottomDevider()
    {
        mDeviderBottom.setVisibility(View.GONE);
    }

    public void showTopDevider()
    {
        mDeviderTop.setVisibility(View.VISIBLE);
    }

    public void showBottomDevider()
    {
        mDeviderBottom.setVisibility(View.VISIBLE);
    }

    /**
     * "\r\n" becomes <br/> before HTML parsing, because HTML collapses raw line breaks. If the
     * name is null, the text is cleared so a recycled view does not keep its previous text.
     */
    public void bind(MovieCategory movieCategory) {
        try{
            String myData = movieCategory.getName();
            if (myData == null) myData = "";
            myData =myData.replace("\r\n", "<br/>");
            // Html.fromHtml also turns tags and entities in the name into styled text, not only
            // the inserted breaks.
            mMovieTextView.setText(Html.fromHtml(myData));
        }catch (Exception e){
            // If movieCategory is null, getName throws; the exception is only logged and the label
            // keeps its previous text.
            e.printStackTrace();
        }

    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        try{
            // The marker reads "-" when expanded and "+" when collapsed; for example,
            // setExpanded(true) shows "-".
            if (expanded) {
                mArrowExpandImageView.setText("-");
            }
            else
            {
                mArrowExpandImageView.setText("+");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
    }
}
