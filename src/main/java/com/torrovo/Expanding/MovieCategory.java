package com.torrovo.Expanding;

import java.util.List;

/**
 * Parent item for one product information row: its title, and the Movies rows shown when it is
 * expanded. Rows always start collapsed.
 */
public class MovieCategory implements ParentListItem {

    private final String mName;
    private final List<Movies> mMovies;

    public MovieCategory(String name, List<Movies> movies) {
        mName = name;
        mMovies = movies;
    }

    public String getName() {
        return mName;
    }

    @Override
    public List<?> getChildItemList() {
        return mMovies;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
