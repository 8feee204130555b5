/*
 * Asks for a flight number and a departure day, then returns a FlightInfo as the activity result.
 * The keyboard opens on the number field. Pressing Done or tapping the time field hides it and
 * shows a wheel of days from yesterday onward. Picking a day while a number is present geocodes a
 * fixed airport name through the map. The geocode callback builds the FlightInfo from the number,
 * that name, the picked date, the current clock time and the returned Origin, then finishes.
 */
package net.dorlevik.etrip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.baidu.BaiduMapView;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.vo.FlightInfo;
import net.dorlevik.etrip.vo.Origin;

public class FlightInfoActivity extends BaseActivity implements View.OnClickListener,OptionsPickerView.OnOptionsSelectListener {


	@ViewInject(R.id.title_top)
	private TextView topTitle;
	@ViewInject(R.id.departure_time)
	private TextView departure_time;
	@ViewInject(R.id.flight_number)
	private EditText flight_number;

	private ArrayList<String> options1Items = new ArrayList<String>();

	private EasyMap map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_info);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// map is created in init during onCreate, so it exists here and is released when the
		// activity goes away.
		map.destroy();
	}

	private void init() {
		map = new BaiduMapView();

		topTitle.setText(R.string.flight_title_top);

		flight_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideSoftInput();
					showWheelPicker();
					handled = true;
				}
				return handled;
			}
		});
		// Requesting focus together with an always-visible input mode opens the keyboard on the
		// number field as soon as the screen shows.
		showSoftInputFromWindow(flight_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()    ) {

			case R.id.title_back:
				finish();
				break;
			case R.id.close_activity:
				finish();
				break;
			case R.id.departure_time:
				hideSoftInput();
				showWheelPicker();
				break;
		}
	}

	/**
	 * 显示键盘
	 */
	private void showSoftInputFromWindow(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 收起键盘
	 */
	private void hideSoftInput() {
		View localView = getWindow().peekDecorView();
		if (localView != null) {
			InputMethodManager inputManger = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputManger.hideSoftInputFromWindow(localView.getWindowToken(), 0);
		}
	}

	/**
	 * 选择时间
	 */
	private void showWheelPicker() {
		options1Items.clear();
		options1Items.addAll(getTimeList());

		String defaultData = departure_time.getText().toString().trim();
		OptionsPickerView pvOptions = initPicker().setTitleText(getString(R.string.departure_time_input))
				.setSelectOptions(TextUtils.isEmpty(defaultData) ? 1 : options1Items.indexOf(defaultData)).build();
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

	private List<String> getTimeList() {
		List<String> res = new ArrayList<>();
		String[] stringArray = getResources().getStringArray(R.array.departureTime);
		Calendar c = Calendar.getInstance();
		// Starts one day back; Calendar is lenient by default, so day 1 minus 1 rolls into the
		// previous month's last day.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
		for (String aStringArray : stringArray) {
			// Each label is the array entry plus a month and day, with the month shifted from
			// Calendar's 0-based value. On 31 March, with three entries, they get March 30, March
			// 31 and April 1, since setting day 32 rolls into the next month.
			res.add(aStringArray + " " + String.format(Locale.getDefault(), getString(R.string.departure_time_item), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
		}
		return res;
	}

	/**
	 * Returns the flight under the flight_info extra on a fresh intent, so no extras of the
	 * launching intent come back.
	 */
	private void finishFlightInfo(FlightInfo flightInfo) {
		Intent intent = new Intent();
		intent.putExtra("flight_info", flightInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.FLIGHT);
	}

	@Override
	public void onOptionsSelect(int options1, int options2, int options3, View v) {
		// final so the geocode callback can capture it.
		final String number = flight_number.getText().toString().trim();
		// The label is shown even when the number is missing, so reopening the picker after typing
		// one starts at this day.
		departure_time.setText(options1Items.get(options1));
		if(TextUtils.isEmpty(number)){
			UiManager.getInstance().showShortToast(getString(R.string.flight_number_input));
		}else{
			final Calendar c = Calendar.getInstance();
			// Same offset as the list: index 0 is yesterday, 1 today, 2 tomorrow. Hour and minute
			// stay at the current time, which becomes the HH:mm part of the result.
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + options1 - 1);
			// The listener is set before the lookup starts, and the result is returned only from
			// its callback, so the activity stays open until the geocode answers.
			map.setOnGetGeoCodeResultListener(new EasyMap.OnGetGeoCodeResultListener() {
				@Override
				public void onGetGeoCodeResult(Origin origin) {
					finishFlightInfo(new FlightInfo(number,"浦东国际机场T1", DateUtil.getDate(c.getTime(),"yyyy-MM-dd"),DateUtil.getDate(c.getTime(),"HH:mm"),origin));
				}
			});
			map.addressNameToOrigin("浦东国际机场T1");
		}
	}

}
