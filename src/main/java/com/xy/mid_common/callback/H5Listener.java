/*
 * Listener with two hooks, indexWeb and refresh, neither of which takes any data.
 */
package com.xy.mid_common.callback;

public interface H5Listener{
    void indexWeb();
    void refresh();
}
