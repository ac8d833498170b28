/*
 * Bare RecyclerView holder that only stores a child row's view.
 */
package com.torrovo.Expanding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View v) {
        super(v);
    }

}
