/*
 * Contract for a parent row: its child items and whether it starts expanded.
 */
package com.torrovo.Expanding;

import java.util.List;

public interface ParentListItem {
    List<?> getChildItemList();
    boolean isInitiallyExpanded();
}
