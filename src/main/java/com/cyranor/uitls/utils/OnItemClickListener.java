package com.cyranor.uitls.utils;

/**
 * Tap on a music category row; position is the adapter position of the tapped category.
 */
public interface OnItemClickListener {

    void onCategoryItemClick(int position);
}
