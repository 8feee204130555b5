/*
 * Collects a feedback text and a feedback type, then sends both through ApiRequest. The type
 * starts at -1 and is set only when the user picks from a wheel picker, to the picked index. The
 * confirm tap checks that the trimmed text is non-empty and that a type was picked, toasting and
 * stopping otherwise. On a successful reply it toasts and finishes.
 */
package net.dorlevik.etrip.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.FeedbackResponse;
import net.dorlevik.etrip.service.UiManager;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener ,OptionsPickerView.OnOptionsSelectListener{

	

	@ViewInject(R.id.title_top)
	private TextView topTitle;
	@ViewInject(R.id.feedback_type)
	private TextView feedback_type;
	@ViewInject(R.id.content)
	private EditText content;

	/**
	 * -1 means no type chosen yet; after a pick it holds the item's index, 0 or 1.
	 */
	private int type = -1;

	private ArrayList<String> options1Items = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		topTitle.setText(R.string.feedback_title_top);

	}

	private void feedback() {
		// The text is trimmed again at send time, so surrounding whitespace is not sent. Only
		// success is handled here; any other outcome is left to ApiCallBack.
		ApiRequest.getInstance().feedback(content.getText().toString().trim(), type)
				.subscribe(new ApiCallBack<FeedbackResponse>(this) {
					@Override
					public void onSuccess(FeedbackResponse response) {
						UiManager.getInstance().showShortToast(getString(R.string.feedback_success));
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.confirm:
				if(TextUtils.isEmpty(content.getText().toString().trim())){
					UiManager.getInstance().showShortToast(getString(R.string.feedback_empty_content));
					break;
				}
				if(type == -1){
					UiManager.getInstance().showShortToast(getString(R.string.feedback_type));
					break;
				}
				feedback();
				break;

			case R.id.feedback_type:
				hideSoftInput();
				showWheelPicker();
				break;
		}
	}

	/**
	 * 选择反馈类型
	 */
	private void showWheelPicker() {
		// Cleared before refilling so repeated openings do not append duplicate labels.
		options1Items.clear();
		options1Items.addAll(getFeedbackList());

		String defaultData = feedback_type.getText().toString().trim();
		OptionsPickerView pvOptions = initPicker().setTitleText(getString(R.string.feedback_type))
				.setSelectOptions(TextUtils.isEmpty(defaultData) ? 0 : options1Items.indexOf(defaultData)).build();
		pvOptions.setPicker(options1Items);
		pvOptions.show();
	}

	private OptionsPickerView.Builder initPicker() {
		return new OptionsPickerView.Builder(this, this)
				.setTitleSize(14)
				.setSubCalSize(12)
				.setContentTextSize(15)
				.setDividerColor(ContextCompat.getColor(this, R.color.line_gray))
				.setBgColor(ContextCompat.getColor(this, R.color.bg_gray))
				.setTitleBgColor(ContextCompat.getColor(this, R.color.bg_bar_gray))
				.setTitleColor(ContextCompat.getColor(this, R.color.text_black))
				.setCancelColor(ContextCompat.getColor(this, R.color.text_gray))
				.setSubmitColor(ContextCompat.getColor(this, R.color.text_green))
				.setTextColorCenter(ContextCompat.getColor(this, R.color.text_black))
				.setBackgroundId(ContextCompat.getColor(this, R.color.bg_gray_trans));
	}

	/**
	 * Position in this list is the type code sent with the feedback: the first label gives 0, the
	 * second 1.
	 */
	private List<String> getFeedbackList() {
		List<String> list = new ArrayList<>();
		list.add("BUG反馈");
		list.add("优化建议");
		return list;
	}

	private void hideSoftInput() {
		// peekDecorView returns null until the window's decor exists, so the keyboard is hidden
		// only when there is a window token to use.
		View localView = getWindow().peekDecorView();
		if (localView != null) {
			InputMethodManager inputManger = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputManger.hideSoftInputFromWindow(localView.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.FEEDBACK);
	}

	@Override
	public void onOptionsSelect(int options1, int options2, int options3, View v) {
		// Stores the index for the request and shows the matching label, which the picker reads
		// back as its start position next time.
		type = options1;
		feedback_type.setText(options1Items.get(options1));
	}
}
