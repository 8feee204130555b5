/*
 * One no-argument callback; the caller signals completion separately, through
 * dismissSwipeRefresh().
 */
package net.dorlevik.etrip.view.refreshrecyclerview.adapter;

/**
 * Work a RefreshRecyclerView asks for: a refresh or the next page.
 */
public interface Action {
    void onAction();
}
