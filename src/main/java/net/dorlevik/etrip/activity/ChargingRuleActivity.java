/*
 * Shows the charging rule text for one car type at a time, with a wheel picker to switch types.
 * The picker offers the names of the comfortable, business and luxury types that have a fee
 * strategy from OrderManager, in that strategy list's order. Car type codes map to names as
 * carTypeList[code - 1], and getCarType reverses that. Both the first display and each picker
 * selection go from name to code to OrderManager's rule text.
 */
package net.dorlevik.etrip.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.FeeStrategy;

public class ChargingRuleActivity extends BaseActivity implements View.OnClickListener, OptionsPickerView.OnOptionsSelectListener {
	/**
	 * Display names shown in the picker; the picker's option index indexes this list, not
	 * carTypeList.
	 */
	private List<String> options1Items = new ArrayList<>();

	@ViewInject(R.id.title_top)
	private TextView topTitle;


	@ViewInject(R.id.car_type)
	private TextView carType;


	@ViewInject(R.id.rule_content)
	private TextView ruleContent;


	private String[] carTypeList;
	/**
	 * Car type codes allowed into the picker; strategies for other types are skipped.
	 */
	private List<Integer> showType = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging_rule);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		topTitle.setText(R.string.charging_rule_title);

		initCarTypeList();

		// Starts on the first picker option and shows its rule.
		carType.setText(options1Items.get(0));
		ruleContent.setText(OrderManager.getInstance().getChargingRuleText(getCarType(carType.getText().toString().trim())));
	}

	private void initCarTypeList() {
		//只显示可选的车型
		showType.add(HomepageActivity.CAR_TYPE_COMFORTABLE);
		showType.add(HomepageActivity.CAR_TYPE_BUSINESS);
		showType.add(HomepageActivity.CAR_TYPE_LUXURY);

		List<FeeStrategy> feeStrategies = OrderManager.getInstance().getFeeStrategies();

		options1Items.clear();
		carTypeList = getResources().getStringArray(R.array.carTypeList);
		for (FeeStrategy item : feeStrategies) {
			if (showType.contains(item.getCarType())) {
				// Code to name is index code minus one: a strategy with car type 3 shows
				// carTypeList[2].
				options1Items.add(carTypeList[item.getCarType() - 1]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.car_type:
				hideSoftInput();
				showWheelPicker();
				break;
		}
	}

	/*显示车型选择*/
	private void showWheelPicker() {
		String defaultData = carType.getText().toString().trim();
		OptionsPickerView pvOptions = initPicker()
				.setTitleText(getString(R.string.charging_rule_type))//标题
				.setSelectOptions(TextUtils.isEmpty(defaultData) ? 0 : options1Items.indexOf(defaultData))
				.build();

		pvOptions.setPicker(options1Items);
		pvOptions.show();
	}

	//设置通用洗项
	private OptionsPickerView.Builder initPicker() {
		// Passes this activity as the selection listener, so choosing an option calls
		// onOptionsSelect.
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
				.setBackgroundId(ContextCompat.getColor(this, R.color.bg_gray_trans));  //设置外部遮罩颜色
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftInput() {
		// peekDecorView returns null if the window's view does not exist yet, in which case
		// nothing is hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.CHARGING_RULE);
	}

	@Override
	public void onOptionsSelect(int options1, int options2, int options3, View v) {
		// Only options1 is used, since the picker has a single column. The chosen name is turned
		// back into a code to fetch its rule.
		carType.setText(options1Items.get(options1));
		ruleContent.setText(OrderManager.getInstance().getChargingRuleText(getCarType(carType.getText().toString().trim())));
	}

	private int getCarType(String typeName) {
		// Falls back to code 1 when the name matches no entry.
		int carType = 1;
		for (int i = 0; i < carTypeList.length; i++) {
			if (carTypeList[i].equals(typeName)) {
				carType = i + 1;//car_type等于carTypeList的index+1
				break;
			}
		}
		return carType;
	}
}
