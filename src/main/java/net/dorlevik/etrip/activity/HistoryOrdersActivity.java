/*
 * Shows the passenger's past orders in a pull-to-refresh list that is filled page by page from the
 * server, PAGE_SIZE orders at a time. A refresh resets page to 1 and reloads, load-more requests
 * whatever page is current, and each successful load advances the page counter. Tapping an order
 * either loads it back into the shared OrderManager singleton and opens OrderActivity, when the
 * manager still holds that order id, or opens a detail screen with the order attached. Coming back
 * from either screen with the expected result reloads the list from page one.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.OrderAdapter;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.GetHistoryOrdersResponse;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.view.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.Action;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.RecyclerAdapter;
import net.dorlevik.etrip.vo.HistoryOrder;

public class HistoryOrdersActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_top)
    private TextView topTitle;

    @ViewInject(R.id.recycler_view)
    private RefreshRecyclerView mRecyclerView;

    // 列表控件空值提示
    @ViewInject(R.id.no_data_tips)
    private TextView no_data_tips;

    @ViewInject(R.id.empty_view)
    private View empty_view;

    private OrderAdapter mAdapter;

    /**
     * Sent as the page size, and also the end-of-list threshold: a page that returns fewer items
     * than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * 1-based index of the next page to request; it is reset to 1 for a refresh and incremented
     * only after a successful load, so a failed load-more asks for the same page again.
     */
    private int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_orders);
        ViewUtils.inject(this);

        init();
        // Only this first load and reloads after returning from another screen pass true; refresh
        // and load-more pass false, so the callback gets 0 instead of a progress message id.
        getHistoryOrders(true);
    }

    private void init() {
        topTitle.setText(R.string.history_order_name);
        no_data_tips.setText("暂无订单");
        mAdapter = new OrderAdapter(this);
        mRecyclerView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.bt_black));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Resetting to 1 before the request makes getOrderSuccess clear the adapter
                // instead of appending.
                page = 1;
                getHistoryOrders(false);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The page is left as the previous success advanced it, so this appends the next
                // page.
                getHistoryOrders(false);
            }
        });

        mRecyclerView.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<HistoryOrder>() {
            @Override
            public void onItemClick(HistoryOrder data) {
                Long orderId = data.getOrderId();
                // Orders still held by OrderManager copy their order, car, driver and fee info
                // into the manager's current slots before recovery() is called, and OrderActivity
                // is then opened with request code 202.
                if (OrderManager.getInstance().getAllOrders().containsKey(orderId)) {
                    OrderManager.getInstance().setCurrentOrder(OrderManager.getInstance().getAllOrders().get(orderId).getOrderInfo());
                    OrderManager.getInstance().setMyCarInfo(OrderManager.getInstance().getAllOrders().get(orderId).getCarInfo());
                    OrderManager.getInstance().setMyDriverInfo(OrderManager.getInstance().getAllOrders().get(orderId).getDriverInfo());
                    OrderManager.getInstance().setMyFeeInfo(OrderManager.getInstance().getAllOrders().get(orderId).getFeeInfo());
                    OrderManager.getInstance().recovery();

                    Intent intent = new Intent(HistoryOrdersActivity.this, OrderActivity.class);
                    startActivityForResult(intent, 202);
                } else {
                    // Any other order opens the detail screen with the HistoryOrder passed as the
                    // "order" extra, under request code 201.
                    Intent intent = new Intent(HistoryOrdersActivity.this, HistoryOrderDetailActivity.class);
                    intent.putExtra("order", data);
                    startActivityForResult(intent, 201);
                }

            }
        });
    }

    /**
     * The request always uses the current page; showProgress only chooses between the progress
     * string and 0 for the callback.
     */
    private void getHistoryOrders(boolean showProgress) {
        ApiRequest.getInstance().getHistoryOrders(page, PAGE_SIZE)
                .subscribe(new ApiCallBack<GetHistoryOrdersResponse>(this,
                        showProgress ? R.string.progress_get_orders : 0) {
                    @Override
                    public void onSuccess(GetHistoryOrdersResponse response) {
                        getOrderSuccess(response.getOrders());
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        getOrderFail();
                    }
                });
    }

    /**
     * Example: page 1 returning 5 orders replaces the list, hides the empty view, leaves load-more
     * on and sets page to 2; page 2 returning 3 orders appends them, calls showNoMore and sets
     * page to 3.
     */
    private void getOrderSuccess(List<HistoryOrder> orders) {
        mRecyclerView.dismissSwipeRefresh();
        if (page == 1) {
            mAdapter.clear();
            if (orders != null) {
                mAdapter.addAll(orders);
            }
            mRecyclerView.getRecyclerView().scrollToPosition(0);
            if (orders == null || orders.size() == 0) {
                empty_view.setVisibility(View.VISIBLE);
                // An empty first page returns early, so page stays 1 and showNoMore is not called.
                return;
            } else {
                empty_view.setVisibility(View.GONE);
            }
        } else {
            if (orders != null) {
                mAdapter.addAll(orders);
            }
        }
        // A null result counts as a short page and also ends paging.
        if (orders == null || orders.size() < PAGE_SIZE) {
            mRecyclerView.showNoMore();
        }
        page++;
    }

    private void getOrderFail() {
        // Only the refresh indicator is stopped; page is unchanged, so the next attempt repeats
        // the same page.
        mRecyclerView.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from OrderActivity (202) or RESULT_OK from the detail screen (201)
        // triggers a full reload with progress; any other result leaves the list as it is.
        if (requestCode == 202 && resultCode == 1) {
            page = 1;
            getHistoryOrders(true);
        } else if (resultCode == RESULT_OK && requestCode == 201) {
            page = 1;
            getHistoryOrders(true);
        }
    }
}
