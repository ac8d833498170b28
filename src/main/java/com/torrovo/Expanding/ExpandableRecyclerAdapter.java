/*
 * Flattens the parents and their visible children into mItemList, a single list that RecyclerView
 * indexes directly. Parents are wrapped in ParentRow, which carries the expanded state and lets a
 * row be told apart from a child object by its type. Each parent holder is wired back to this
 * adapter when it is created, so a tap calls onParentListItemExpanded or onParentListItemCollapsed
 * with the row's position. Those two methods splice the children into or out of mItemList and
 * notify RecyclerView of the changed range.
 */
package com.torrovo.Expanding;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for a two-level list: each ParentListItem is a row, and its child items
 * show as rows below it while it is expanded (a tap on the parent row toggles that). Subclasses
 * create and bind the two kinds of holders. A parent whose child list is null has no children.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ParentViewHolder.ParentListItemExpandCollapseListener {

    /**
     * View types: TYPE_PARENT for ParentRow entries, TYPE_CHILD for every other object in
     * mItemList.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The rows as shown: a ParentRow for each parent, followed by its child items while expanded.
     */
    private final List<Object> mItemList = new ArrayList<>();

    /**
     * Builds the starting rows in the given order; parents A (expanded, 2 children) and B
     * (collapsed) give [A, a1, a2, B], so getItemCount is 4.
     */
    public ExpandableRecyclerAdapter(@NonNull List<? extends ParentListItem> parentItemList) {
        for (ParentListItem parentListItem : parentItemList) {
            ParentRow row = new ParentRow(parentListItem);
            mItemList.add(row);
            if (row.expanded) {
                mItemList.addAll(row.children());
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH parentViewHolder = onCreateParentViewHolder(viewGroup);
            // Set here for each new parent holder so its clicks reach this adapter.
            parentViewHolder.setParentListItemExpandCollapseListener(this);
            return parentViewHolder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mItemList.get(position);
        // Tests the stored row, as getItemViewType does, so the holder cast matches the holder
        // kind created for that view type.
        if (item instanceof ParentRow) {
            ParentRow row = (ParentRow) item;
            PVH parentViewHolder = (PVH) holder;
            // Pushed before the subclass bind so a recycled holder shows this row's state, not the
            // state of the row it held before.
            parentViewHolder.setExpanded(row.expanded);
            onBindParentViewHolder(parentViewHolder, position, row.parentListItem);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position) instanceof ParentRow ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public void onParentListItemExpanded(int position) {
        ParentRow row = (ParentRow) mItemList.get(position);
        // Guards against a second expansion, which would insert the children again.
        if (row.expanded) {
            return;
        }
        row.expanded = true;
        List<?> children = row.children();
        // Parent at position 3 with 2 children: they go in at 4 and 5, and every later row shifts
        // down by 2.
        mItemList.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        ParentRow row = (ParentRow) mItemList.get(position);
        if (!row.expanded) {
            return;
        }
        row.expanded = false;
        // The count is read from the child list now, so that list must keep the size it had at
        // expansion or the wrong rows are removed.
        int count = row.children().size();
        // Clears the range in place; a parent at 3 with 2 children loses indices 4 to 5.
        mItemList.subList(position + 1, position + 1 + count).clear();
        notifyItemRangeRemoved(position + 1, count);
    }

    /**
     * A parent item with its current expanded state.
     */
    private static class ParentRow {
        final ParentListItem parentListItem;
        boolean expanded;

        ParentRow(ParentListItem parentListItem) {
            this.parentListItem = parentListItem;
            this.expanded = parentListItem.isInitiallyExpanded();
        }

        List<?> children() {
            List<?> children = parentListItem.getChildItemList();
            // Null becomes an empty list, so expanding or collapsing such a parent changes no
            // rows.
            return children == null ? new ArrayList<>() : children;
        }
    }
}
