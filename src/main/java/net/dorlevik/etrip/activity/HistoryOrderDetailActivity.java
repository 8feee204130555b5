/*
 * Shows one finished order that arrives as the serializable "order" extra; without it the activity
 * finishes at once. init fills in the driver and trip fields, and each change of the star rating
 * rebuilds a list of checkable tags from a string-array resource. Submitting confirms through a
 * dialog, sends stars, tags and feedback through ApiRequest, and on success updates the label and
 * sets RESULT_OK. Other buttons call the driver or fetch track points for TrackShowActivity.
 * checkedTags is shared by the tag listener and the submission.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.EvaluateOrderResponse;
import net.dorlevik.etrip.http.bean.response.GetHistoryOrderDetailsResponse;
import net.dorlevik.etrip.http.bean.response.GetTrackInfoResponse;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.view.AlertDialog;
import net.dorlevik.etrip.view.MyRatingBar;
import net.dorlevik.etrip.view.evaluationtag.Tag;
import net.dorlevik.etrip.view.evaluationtag.TagListView;
import net.dorlevik.etrip.vo.HistoryOrder;

public class HistoryOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.order_driver_photo)
	private ImageView driverPhoto;
	@ViewInject(R.id.order_driver_info_name)
	private TextView driverName;
	@ViewInject(R.id.order_driver_info_jobnumber)
	private TextView driverNumber;
	@ViewInject(R.id.order_driver_info_company)
	private TextView driverCompany;
	@ViewInject(R.id.order_driver_info_number)
	private TextView carNumber;

	@ViewInject(R.id.order_drive_star)
	private RatingBar drive_star;

	@ViewInject(R.id.order_time)
	private TextView order_time;
	@ViewInject(R.id.order_appointment_time)
	private TextView order_appointment_time;
	@ViewInject(R.id.order_origin)
	private TextView order_origin;
	@ViewInject(R.id.order_terminal)
	private TextView order_terminal;
	@ViewInject(R.id.order_mileage)
	private TextView order_mileage;
	@ViewInject(R.id.order_price)
	private TextView order_price;
	@ViewInject(R.id.order_evaluation)
	private TextView order_evaluation;

	@ViewInject(R.id.evaluate_rating_bar)
	private MyRatingBar evaluate_rating_bar;
	@ViewInject(R.id.tag_view)
	private TagListView tag_view;
	@ViewInject(R.id.feed_back)
	private EditText feed_back;
	@ViewInject(R.id.evaluation_view)
	private View evaluation_view;

	@ViewInject(R.id.title_top)
	private TextView topTitle;

	private BitmapUtils bitmapUtils;
	/**
	 * Non-null once onCreate reaches init; every other method reads it without a null check.
	 */
	private HistoryOrder order;
	/**
	 * mTags holds the Tag objects handed to tag_view; checkedTags holds the titles checked so far,
	 * in the order they were checked.
	 */
	private ArrayList<Tag> mTags = new ArrayList<Tag>();
	private ArrayList<String> checkedTags = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_order_detail);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// On either finish path init is skipped, so no view is filled from a missing order.
		if (intent == null) {
			finish();
		} else {
			order = (HistoryOrder) intent.getSerializableExtra("order");
			if (order == null) {
				finish();
			} else {
				init();
				initTranslateAnimation();
			}
		}
	}

	private void init() {
		topTitle.setText(R.string.history_order_detail);
		setDriverInfo();
		order_time.setText(order.getCreatedTime());
		order_appointment_time.setText(order.getOrderTime());
		order_origin.setText(order.getPickupPlace());
		order_terminal.setText(order.getDestPlace());
		// The values are concatenated as they are, so a mileage of 12.5 shows "12.5公里" and a price
		// shows with "元" after it.
		order_mileage.setText(order.getFeeMile() + "公里");
		order_price.setText(order.getOrderPrice() + "元");
		// getEvaluation takes an Integer and switches on it, so a null evaluation type throws
		// NullPointerException when it is unboxed.
		order_evaluation.setText(getEvaluation(order.getEvaluationType()));
		evaluate_rating_bar
				.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
					@Override
					public void onChange(int countSelected) {
						getEvaluateTags(countSelected);
					}
				});
		// 设置头像
		bitmapUtils = new BitmapUtils(this);
		// The photo is loaded only when a path exists; the same drawable serves as the loading and
		// failure image, and RGB_565 uses two bytes per pixel. The replace turns SERVER +
		// "/AppService/" into SERVER + "/" + photo path, so "img/d.jpg" gives SERVER +
		// "/img/d.jpg".
		if (order.getDriverPhoto() != null) {
			bitmapUtils.configDefaultLoadingImage(R.drawable.order_driver_photo);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.order_driver_photo);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(driverPhoto,
					(Constants.SERVER + "/AppService/").replace("AppService/",
							order.getDriverPhoto()));
		}
	}

	private String getEvaluation(Integer eValue) {
		String eName;
		// Codes 1 to 5 run from most satisfied down to complaint. Every other value gives "未评价",
		// the exact text that onClick checks before it opens the evaluation panel.
		switch (eValue) {
		case 1:
			eName = "非常满意";
			break;
		case 2:
			eName = "满意";
			break;
		case 3:
			eName = "一般";
			break;
		case 4:
			eName = "不满意";
			break;
		case 5:
			eName = "投诉";
			break;
		default:
			eName = "未评价";
			break;
		}
		return eName;
	}

	private void setDriverInfo() {
		driverName.setText(order.getDriverName());
		driverNumber.setText(getString(R.string.order_driver_jobnumber)
				+ order.getDriverNo());
		driverCompany.setText(order.getCompName());
		// intValue drops any fractional part of the level before it is set as the rating.
		drive_star.setRating(order.getDriverLevel().intValue());
		carNumber.setText(order.getCarNo());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.to_evaluation:
			// The panel opens only while the label reads unrated, so an order that already shows
			// an evaluation cannot be rated again here.
			if ("未评价".equals(order_evaluation.getText().toString().trim())) {
				showEvaluationView(true);
			}
			break;
		case R.id.do_evaluation:
			// 评价
			showSureDialog(evaluate_rating_bar.getCountSelected());
			break;
		case R.id.order_driver_call:// 联系司机
			String phone;
			// The flag chooses between the driver's own mobile and the Mdt mobile. A null or empty
			// number only shows a toast; otherwise ACTION_CALL dials straight away, which Android
			// allows only with the CALL_PHONE permission.
			if (PassengerConst.replaceMdtPhone) {
				phone = order.getDriverMobile();
			} else {
				phone = order.getMdtMobile();
			}
			if (TextUtils.isEmpty(phone)) {
				UiManager.getInstance().showShortToast(
						getString(R.string.order_driverphone_no));
			} else {
				Intent phoneIntent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(phoneIntent);// 启动打电话的Activity
			}
			break;
		case R.id.show_track:// 查看轨迹
			getTrackInfo();
			break;
		default:
			break;
		}
	}

	private void showSureDialog(final int level) {
		// Zero stars means nothing was picked, so no dialog is shown. The dialog can close only
		// through its buttons, and the cancel button just dismisses it.
		if (level == 0) {
			UiManager.getInstance().showShortToast("还未打分");
			return;
		}
		new AlertDialog(this)
				.builder()
				.setCanceledOnTouchOutside(false)
				.setCancelable(false)
				.setMsg(getString(R.string.evaluate_text))
				.setPositiveButton(getString(R.string.evaluate_sure),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The tags and feedback are read when the user confirms, so they
								// reflect the panel's state at that moment.
								evaluateOrder(level, getTagTitle(), feed_back
										.getText().toString().trim());
							}
						})
				.setNegativeButton(getString(R.string.evaluate_cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
	}

	private void evaluateOrder(final int evaluation, String labels,
			String feedback) {
		// 星级与评价级别相反：5星对应1（非常满意）
		final int finalEvaluation = 6 - evaluation;
		ApiRequest
				.getInstance()
				.evaluateOrder(order.getOrderId(), order.getCarNo(),
						order.getDriverNo(), finalEvaluation, labels, feedback)
				.subscribe(new ApiCallBack<EvaluateOrderResponse>(this) {
					@Override
					public void onSuccess(EvaluateOrderResponse response) {
						String tipStr = CustomAppllication.getInstance()
								.getString(R.string.tip_evaluate_order_succ);
						UiManager.getInstance().showShortToast(tipStr);
						// The label and panel change only on success; failures are left to
						// ApiCallBack's own handling.
						evaluateSuccess(finalEvaluation);
					}

				});
	}

	// 评价成功
	public void evaluateSuccess(int evaluation) {
		showEvaluationView(false);
		order_evaluation.setText(getEvaluation(evaluation));
		// RESULT_OK lets the launching screen know this order's evaluation changed.
		setResult(RESULT_OK);
	}

	private String getTagTitle() {
		StringBuilder titles = new StringBuilder();
		// The titles are joined with "&" and none at the end, so ["A","B","C"] becomes "A&B&C";
		// with no checks the result is an empty string.
		for (int i = 0; i < checkedTags.size(); i++) {
			titles.append(checkedTags.get(i));
			if (i != checkedTags.size() - 1) {
				titles.append("&");
			}
		}
		return titles.toString();
	}

    private void showEvaluationView(boolean isShow) {
        if (isShow) {
            tag_view.setVisibility(View.VISIBLE);

            // tag_view is made visible on every open, and the panel is animated in before it is
            // set visible.
            evaluation_view.startAnimation(mShowAction);
            evaluation_view.setVisibility(View.VISIBLE);
        } else {
            evaluation_view.startAnimation(mHiddenAction);
            evaluation_view.setVisibility(View.GONE);
        }
    }

    private boolean isEvaluationViewShow() {
        return (evaluation_view.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open evaluation panel and only finishes the activity when the panel
        // is hidden.
        if (isEvaluationViewShow()) {
            showEvaluationView(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    // 设置评论标签
    private void setTagView(List<String> tags) {
        // Both lists are cleared so tags and checks from an earlier rating do not carry over. Each
        // tag's id is its position in the given list.
        mTags.clear();
        checkedTags.clear();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(false);
            tag.setTitle(tags.get(i));
            mTags.add(tag);
        }
        tag_view.setTags(mTags, true);
        tag_view.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(CheckBox checkableView, Tag tag) {
                if (checkableView.isChecked()) {
                    checkedTags.add(tag.getTitle());
                } else {
                    // remove(Object) drops the first matching title, so unchecking undoes the add
                    // made when the tag was checked.
                    checkedTags.remove(tag.getTitle());
                }
            }
        });
    }

	// 查看轨迹
	private void getTrackInfo() {
        // No request is made unless both the boarding time and the finish time are present; the
        // car number is sent in upper case.
        String carNumber = order.getCarNo().toUpperCase();
        String startTime = order.getGetOnTime();
        String endTime = order.getFinishTime();
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
            UiManager.getInstance().showShortToast(getString(R.string.track_not_found));
            return;
        }
		ApiRequest
				.getInstance()
				.getTrackInfo(carNumber, startTime, endTime)
				.subscribe(new ApiCallBack<GetTrackInfoResponse>(this) {
					@Override
					public void onSuccess(GetTrackInfoResponse response) {
						// A null or empty track list shows "not found". Otherwise the list is
						// passed to TrackShowActivity as a Serializable extra.
						if (response.trackInfo != null
								&& response.trackInfo.size() != 0) {
							Intent trackIntent = new Intent(
									HistoryOrderDetailActivity.this,
									TrackShowActivity.class);
							trackIntent.putExtra("track_info",
									(Serializable) response.trackInfo);
							startActivity(trackIntent);
						} else {
							UiManager
									.getInstance()
									.showShortToast(
											getString(R.string.track_not_found));
						}
					}
				});
	}

	private void getEvaluateTags(int level) {
		// The tags always come from the evaluateTags string-array resource.
		setTagView(Arrays.asList(getResources().getStringArray(R.array.evaluateTags)));
    }

	private void getOrderDetails() {
		ApiRequest
				.getInstance()
				.getOrderDetails(order.getOrderId())
				.subscribe(
						new ApiCallBack<GetHistoryOrderDetailsResponse>(this) {
							@Override
							public void onSuccess(
									GetHistoryOrderDetailsResponse detailsResponse) {
								// Only the evaluation label is refreshed from the server's copy of
								// the order, and a failure leaves the label unchanged.
								if (detailsResponse.getOrder() != null) {
									order_evaluation
											.setText(getEvaluation(detailsResponse
													.getOrder()
													.getEvaluationType()));
								}
							}

							@Override
							public void onFail(String message) {

							}
						});
	}

}
