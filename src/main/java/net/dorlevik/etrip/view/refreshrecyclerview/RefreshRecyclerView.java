/*
 * Combines pull-to-refresh with load-more paging over a RecyclerAdapter. The adapter's footer
 * state is the single flag for whether a page request is running or paging is over. A pull clears
 * the footer and runs the refresh action. Scrolling posts a check that, at the bottom of a
 * non-empty list, shows the loading footer and runs the load-more action. setAdapter and both
 * actions are needed before the first pull or scroll, since the handlers use them directly.
 */
package net.dorlevik.etrip.view.refreshrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.dorlevik.etrip.view.refreshrecyclerview.adapter.Action;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.RecyclerAdapter;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Pulling down runs the refresh action; scrolling to
 * the end of the list runs the load-more action, until showNoMore(). The caller ends a load with
 * dismissSwipeRefresh() (and showNoMore() after the last page).
 */
public class RefreshRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private RecyclerAdapter<?> adapter;
    private Action refreshAction;
    private Action loadMoreAction;

    /**
     * Runs at most one load-more each time the end is reached: once FOOTER_LOADING is set, later
     * posted checks return early until dismissSwipeRefresh() clears it.
     */
    private final Runnable checkLoadMore = new Runnable() {
        @Override
        public void run() {
            // A footer shows a page is loading or the last one is in.
            if (swipeRefreshLayout.isRefreshing()
                    || adapter.getFooterState() != RecyclerAdapter.FOOTER_NONE
                    || adapter.getData().isEmpty()
                    || recyclerView.canScrollVertically(1)) {
                return;
            }
            // The footer is set before the action, so a check posted again while the action runs
            // sees it and stops.
            adapter.setFooterState(RecyclerAdapter.FOOTER_LOADING);
            loadMoreAction.onAction();
        }
    };

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears a no-more footer too, so paging can start again after the new
                // first page.
                adapter.setFooterState(RecyclerAdapter.FOOTER_NONE);
                refreshAction.onAction();
            }
        });
        // Checked after the scroll settles (posted: the list may still be laying out), so the
        // footer change and the action never run inside a RecyclerView layout pass.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls (dy > 0) can reach the end, so upward ones post nothing.
                if (dy > 0) {
                    post(checkLoadMore);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The idle check catches an end reached by a fling or drag that settles there.
                    post(checkLoadMore);
                }
            }
        });
    }

    public void setRefreshAble(boolean refreshAble) {
        // Disabling only stops pulls; load-more keeps working.
        swipeRefreshLayout.setEnabled(refreshAble);
    }

    public void setSwipeRefreshColors(int... colors) {
        swipeRefreshLayout.setColorSchemeColors(colors);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerAdapter<?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshAction(Action action) {
        refreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        loadMoreAction = action;
    }

    /**
     * Passes item clicks on to the listener with the row's data; call after setAdapter.
     */
    @SuppressWarnings("unchecked")
    public <T> void setOnItemClickListener(RecyclerAdapter.OnItemClickListener<T> listener) {
        ((RecyclerAdapter<T>) adapter).setOnItemClickListener(listener);
    }

    /**
     * Ends a refresh or a page load, whether it worked or not.
     */
    public void dismissSwipeRefresh() {
        // Hides the pull spinner whether or not one was showing.
        swipeRefreshLayout.setRefreshing(false);
        // Only a loading footer is removed, so a footer set by showNoMore() stays: showNoMore()
        // followed by dismissSwipeRefresh() leaves FOOTER_NO_MORE in place.
        if (adapter.getFooterState() == RecyclerAdapter.FOOTER_LOADING) {
            adapter.setFooterState(RecyclerAdapter.FOOTER_NONE);
        }
    }

    /**
     * The last page has been loaded: stops asking for more and shows so at the end of the list.
     */
    public void showNoMore() {
        // Every later check sees a footer other than FOOTER_NONE and returns, until a pull or the
        // adapter's clear() resets it.
        adapter.setFooterState(RecyclerAdapter.FOOTER_NO_MORE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
