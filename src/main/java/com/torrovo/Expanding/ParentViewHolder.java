package com.torrovo.Expanding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a top-level row of an ExpandableRecyclerAdapter. A tap on the row expands it (its
 * children appear below it) or collapses it again.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The adapter, told which row was expanded or collapsed so it can add or remove the children.
     */
    interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }

    private ParentListItemExpandCollapseListener mParentListItemExpandCollapseListener;
    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        mParentListItemExpandCollapseListener = listener;
    }

    /**
     * Records the row's state. The adapter calls it on every bind; subclasses override it to show
     * the state.
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * Called after a tap changed the state, with the state before the tap (true when the row was
     * expanded and is now collapsed). Not called on bind.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onClick(View v) {
        boolean wasExpanded = mExpanded;
        setExpanded(!wasExpanded);
        onExpansionToggled(wasExpanded);
        if (mParentListItemExpandCollapseListener != null) {
            if (wasExpanded) {
                mParentListItemExpandCollapseListener.onParentListItemCollapsed(getAdapterPosition());
            } else {
                mParentListItemExpandCollapseListener.onParentListItemExpanded(getAdapterPosition());
            }
        }
    }
}
