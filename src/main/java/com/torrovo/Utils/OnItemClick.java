package com.torrovo.Utils;

/**
 * Row tap callback of the reels lists. type says what was tapped (e.g. "openProfile", or "" for
 * the row itself) and position which row.
 */
public interface OnItemClick {
    void onClick(String type, int position);
}
