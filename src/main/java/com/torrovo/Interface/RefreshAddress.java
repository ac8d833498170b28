/*
 * Callback that asks the implementer to reload its address data.
 */
package com.torrovo.Interface;

public interface RefreshAddress
{
    void onRefreshAddress();
}
