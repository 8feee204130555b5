/*
 * Lists the user's coupons in one of two modes, chosen by the "for_use" extra. In browse mode, two
 * tabs pick coupon type 1 or 2, and the list is fetched from ApiRequest PAGE_SIZE at a time.
 * Swipe-to-refresh restarts at page 1, and load-more fetches the next page. In choose mode the
 * coupons come from the "coupons" extra and refresh is off. Tapping a coupon returns it under
 * "coupon". Both modes feed results through getCouponsSuccess, which relies on page and isRefresh
 * as set by getCoupons.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.CouponAdapter;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.GetCouponsResponse;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.view.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.Action;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.RecyclerAdapter;
import net.dorlevik.etrip.vo.CouponInfo;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_top)
	private TextView topTitle;

	@ViewInject(R.id.title_right)
	private TextView title_right;

	@ViewInject(R.id.tab_switch)
	private TabLayout tab_switch;

	@ViewInject(R.id.empty_view)
	private View empty_view;

	@ViewInject(R.id.no_data_tips)
	private TextView no_data_tips;


	@ViewInject(R.id.recycler_view)
	private RefreshRecyclerView mRecyclerView;


	private static CouponActivity instance;

	@SuppressLint("HandlerLeak")
	private Handler handler;

	private CouponAdapter mAdapter;

	/**
	 * Next page to request, counting from 1; it advances after each successful load.
	 */
	private int page = 1;
	private int PAGE_SIZE = 10;

	/**
	 * True when the next result replaces the list, false when it is appended.
	 */
	private boolean isRefresh;
	/** Counts the requests sent, so only the reply to the latest one is shown. */
	private int requests;

	/**
	 * Coupon type sent to the API: 1 for the first tab, 2 for the second.
	 */
	private int type = 1;
	private boolean forUse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		if (intent != null) {
			forUse = intent.getBooleanExtra("for_use", false);
		}

		init();

		if (forUse) {
			// forUse can only be true when the intent exists. isRefresh is still false here, so
			// the passed list is appended to the empty adapter and the empty view is not shown. A
			// list of three coupons ends with showNoMore.
			List<CouponInfo> coupons = (List<CouponInfo>) intent.getSerializableExtra("coupons");
			mRecyclerView.setRefreshAble(false);
			getCouponsSuccess(coupons);
		}
	}

	private void init() {
		instance = this;
		handler = new Handler();

		if (forUse) {
			topTitle.setText(R.string.coupon_choose_top);
			title_right.setVisibility(View.VISIBLE);
			title_right.setText(R.string.coupon_disuse);
			tab_switch.setVisibility(View.GONE);
		} else {
			topTitle.setText(R.string.coupon_title_top);
			title_right.setVisibility(View.GONE);

			// The listener is attached before the tabs are added because TabLayout selects the
			// first tab added and calls onTabSelected. That call makes the first fetch, with type
			// 1.
			tab_switch.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					if (tab.getPosition() == 0) {
						type = 1;
						// Switching tabs restarts at page 1 and shows a progress message, unlike
						// swipe refresh.
						page = 1;
						getCoupons(true, true);
					} else {
						type = 2;
						page = 1;
						getCoupons(true, true);
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
				}
			});
			tab_switch.addTab(tab_switch.newTab().setText("有效券"));
			tab_switch.addTab(tab_switch.newTab().setText("无效券"));
		}
		no_data_tips.setText(R.string.no_coupon_tips);

		mAdapter = new CouponAdapter(this);
		mRecyclerView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.bt_black));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setRefreshAction(new Action() {
			@Override
			public void onAction() {
				page = 1;
				getCoupons(true);
			}
		});
		mRecyclerView.setLoadMoreAction(new Action() {
			@Override
			public void onAction() {
				// Load-more keeps the current page, which getCouponsSuccess has already advanced
				// past the last page loaded.
				getCoupons(false);
			}
		});

		if (forUse) {
			mRecyclerView.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<CouponInfo>() {
				@Override
				public void onItemClick(CouponInfo data) {
					Intent intent = new Intent();
					intent.putExtra("coupon", data);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}


	private void getCoupons(boolean isRefresh) {
		getCoupons(isRefresh, false);
	}

	private void getCoupons(boolean isRefresh, boolean showProgress) {
		// Stored so the success handler knows whether to replace or append. It is shared by all
		// requests, so the latest call decides, and a reply to an earlier request is dropped.
		this.isRefresh = isRefresh;
		// Each call takes a new number, and a reply is handled only if no later call was made. A
		// slow reply for the old tab therefore cannot land in the new tab's list.
		final int sent = ++requests;

		ApiRequest.getInstance().getCoupons(page, PAGE_SIZE, type)
				.subscribe(new ApiCallBack<GetCouponsResponse>(this, showProgress ? R.string.progress_get_coupon : 0) {

					@Override
					public void onSuccess(GetCouponsResponse response) {
						if (sent == requests) {
							getCouponsSuccess(response.getCoupons());
						}
					}

					@Override
					public void onFail(String message) {
						super.onFail(message);
						if (sent == requests) {
							getCouponsFail();
						}
					}
				});
	}


	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.title_right:
				// Returns RESULT_OK with no coupon extra, unlike back, which finishes without
				// setting a result.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}


	public void getCouponsSuccess(List<CouponInfo> coupons) {
		mRecyclerView.dismissSwipeRefresh();

		// Advanced even on refresh: a refresh sets page to 1, fetches page 1, and then leaves page
		// at 2 for the next load-more.
		page++;
		if (isRefresh) {
			mAdapter.clear();
			if (coupons != null) {
				mAdapter.addAll(coupons);
			}
			mRecyclerView.getRecyclerView().scrollToPosition(0);

			// An empty refresh shows the empty view and returns before showNoMore.
			if (coupons == null || coupons.size() == 0) {
				empty_view.setVisibility(View.VISIBLE);
				return;
			} else {
				empty_view.setVisibility(View.GONE);
			}
		} else {
			if (coupons != null) {
				mAdapter.addAll(coupons);
			}
		}

		// A short or missing page means there is no more to load. With PAGE_SIZE 10, a reply of 7
		// stops load-more, while a reply of 10 lets it request the next page.
		if (coupons == null || coupons.size() < PAGE_SIZE) {
			mRecyclerView.showNoMore();
		}
	}

	public void getCouponsFail() {
		// On failure page is unchanged, so the next load-more asks for the same page again.
		mRecyclerView.dismissSwipeRefresh();
	}

	public Handler getHandler() {
		return handler;
	}

	public static CouponActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.COUPON);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so a newer instance created before this
		// one's destroy keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}
}
