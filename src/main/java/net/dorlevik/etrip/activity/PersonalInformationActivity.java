/*
 * Shows the signed-in passenger's profile, lets the user edit each field in place or through
 * picker screens, and uploads the edits on save. init fills the text views from the shared
 * PassengerConst.customerInfo and seeds a separate updateCustomerInfo with the stored coordinates.
 * Picker screens are opened with startActivityForResult, and onActivityResult writes what they
 * return into the text views and, for addresses, into updateCustomerInfo. Saving rebuilds
 * updateCustomerInfo mostly from the visible text, sends it through ApiRequest, and on success
 * calls setCustomerInfo and then closes the screen.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.UpdateCustomerInfoResponse;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.view.AlertDialog;
import net.dorlevik.etrip.view.RoundImageView;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.Origin;

public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Extra key used both to send a request code to a picker screen and to read single-value
	 * results back, so each picker receives the same number its answer will arrive under.
	 */
	private static final String CODE = "dorlevik";
	/**
	 * Request codes for onActivityResult; they must stay distinct, since each result branch is
	 * chosen by requestCode together with the result code.
	 */
	private static final int COMPANY_ADDRESS = 16;
	private static final int HOME_ADDRESS = 9;
	private static final int INDUSTRY = 7;
	private static final int COM_AND_PRO = 8;
	private static final int NAME_CHOOSE = 2;
	private static final int PHONE_EDIT = 5;
	@ViewInject(R.id.title_back)
	private Button back;

	@ViewInject(R.id.title_right)
	private TextView save;

	@ViewInject(R.id.title_top)
	private TextView topTitle;

	@ViewInject(R.id.personal_infor_name)
	private TextView nickName;

	@ViewInject(R.id.personal_infor_sexl)
	private TextView gender;

	@ViewInject(R.id.personal_infor_phone)
	private TextView phone;

	@ViewInject(R.id.personal_infor_agel)
	private TextView age;

	@ViewInject(R.id.personal_infor_industry)
	private TextView trade;

	@ViewInject(R.id.personal_infor_professional)
	private TextView occupation;

	@ViewInject(R.id.personal_infor_homeaddress)
	private TextView homeAddrName;

	@ViewInject(R.id.personal_infor_companyaddress)
	private TextView compAddrName;

	@ViewInject(R.id.title)
	private RelativeLayout title;

	@ViewInject(R.id.personal_info_head_img)
	private RoundImageView head_img;

	@ViewInject(R.id.personal_info_age_layout)
	private LinearLayout ageLayout;

	@ViewInject(R.id.personal_information_sex_layout)
	private LinearLayout sexlayout;

	@ViewInject(R.id.personal_info_00s)
	private RelativeLayout age_00s;
	@ViewInject(R.id.personal_info_50s)
	private RelativeLayout age_50s;
	@ViewInject(R.id.personal_info_60s)
	private RelativeLayout age_60s;
	@ViewInject(R.id.personal_info_70s)
	private RelativeLayout age_70s;
	@ViewInject(R.id.personal_info_80s)
	private RelativeLayout age_80s;
	@ViewInject(R.id.personal_info_90s)
	private RelativeLayout age_90s;

	@ViewInject(R.id.personal_info_sex_male)
	private RelativeLayout male;

	@ViewInject(R.id.personal_info_sex_female)
	private RelativeLayout female;

	/**
	 * customerInfo is the source for display and for stored coordinates; updateCustomerInfo
	 * collects the edits and is the object sent on save.
	 */
	private CustomerInfo customerInfo;
	private CustomerInfo updateCustomerInfo;

	/**
	 * Set in init and cleared when that screen is destroyed; getInstance returns the most recently
	 * created screen, or null when none is alive.
	 */
	private static PersonalInformationActivity instance = null;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_infomation);
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		instance = PersonalInformationActivity.this;
		handler = new Handler();
		topTitle.setText(R.string.userinfo_title);
		save.setText(R.string.change_mobile_save);
		// customerInfo is the same object as PassengerConst.customerInfo, so any write through
		// customerInfo changes the shared profile.
		customerInfo = PassengerConst.customerInfo;
		// A separate object, so edits made on this screen are not written into the shared profile
		// object.
		updateCustomerInfo = new CustomerInfo();

		nickName.setText(customerInfo.getNickName());
		// Gender 1 shows the male label and head image and 0 the female ones; any other value
		// leaves the layout defaults in place.
		if (customerInfo.getGender() == 1) {
			gender.setText(getResources().getString(R.string.personal_man));
			head_img.setBackgroundResource(R.drawable.head_man);
		} else if (customerInfo.getGender() == 0) {
			gender.setText(getResources().getString(R.string.personal_female));
			head_img.setBackgroundResource(R.drawable.head_women);
		}
		age.setText(customerInfo.getAge());
		phone.setText(PassengerConst.mobile);
		trade.setText(customerInfo.getTrade());
		// Shown as "company-occupation". Save splits this text at the last '-', so this format
		// and that parse must stay in step.
		occupation.setText(customerInfo.getCompName() + "-"
				+ customerInfo.getOccupation());
		homeAddrName.setText(customerInfo.getHomeAddrName());
		compAddrName.setText(customerInfo.getCompAddrName());

		// Coordinates are seeded from the stored profile so that a save without a new address pick
		// still sends the current home and company positions; only the address pickers overwrite
		// them.
		updateCustomerInfo.setHomeLat(customerInfo.getHomeLat());
		updateCustomerInfo.setHomeLon(customerInfo.getHomeLon());
		updateCustomerInfo.setCompLat(customerInfo.getCompLat());
		updateCustomerInfo.setCompLon(customerInfo.getCompLon());

		male = (RelativeLayout) this.findViewById(R.id.personal_info_sex_male);
		female = (RelativeLayout) this
				.findViewById(R.id.personal_info_sex_female);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_right:
			// Save rebuilds most fields from the visible text rather than from stored picker
			// results, so whatever the views show is what gets sent.
			updateCustomerInfo.setNickName(nickName.getText().toString());
			updateCustomerInfo.setLevel(customerInfo.getLevel());
			String sex = gender.getText().toString();
			// Gender is parsed back from the label: only the exact personal_man string gives 1,
			// and any other text, including an unset label, gives 0.
			int gen = sex.equals(this.getResources().getString(
					R.string.personal_man)) ? 1 : 0;
			updateCustomerInfo.setGender(gen);
			updateCustomerInfo.setAge(age.getText().toString());
			updateCustomerInfo.setTrade(trade.getText().toString());

			String companyAndOccu = occupation.getText().toString();
			// Splits at the last '-', so a company name may hold one. For example, "Acme-Co-Driver"
			// gives compName "Acme-Co" and occupation "Driver".
			int position = companyAndOccu.lastIndexOf("-");
			updateCustomerInfo.setCompName(companyAndOccu.substring(0, position));
			updateCustomerInfo.setOccupation(companyAndOccu
					.substring(position + 1));
			// The address names come from the views, which onActivityResult set to the same
			// "address:name" text it also stored in updateCustomerInfo.
			updateCustomerInfo.setHomeAddrName(homeAddrName.getText()
					.toString());
			updateCustomerInfo
					.setCompAddrName(compAddrName.getText().toString());
			updateCustomerInfo(updateCustomerInfo);
			break;
		// Nickname, phone, industry and company/occupation open picker screens, while the sex and
		// age rows toggle inline panels, each hiding the other so that at most one is open.
		case R.id.personal_infor_name_layout:
			Intent nickNameIntent = new Intent(
					PersonalInformationActivity.this,
					ElementChooseActivity.class);
			nickNameIntent.putExtra(CODE, NAME_CHOOSE);
			startActivityForResult(nickNameIntent, NAME_CHOOSE);
			break;
		case R.id.personal_infor_sexl_layout:
			ageLayout.setVisibility(View.GONE);
			sexlayout.setVisibility(View.VISIBLE);
			break;
		case R.id.personal_infor_age_layout:
			sexlayout.setVisibility(View.GONE);
			ageLayout.setVisibility(View.VISIBLE);

			break;
		case R.id.personal_infor_phone_layout:
			Intent changePhoneIntent = new Intent(
					PersonalInformationActivity.this,
					ChangeMobileActivity.class);
			changePhoneIntent.putExtra(CODE, PHONE_EDIT);
			startActivityForResult(changePhoneIntent, PHONE_EDIT);
			break;
		case R.id.personal_infor_industry_layout:
			Intent industryIntent = new Intent(PersonalInformationActivity.this,
					ElementChooseActivity.class);
			industryIntent.putExtra(CODE, INDUSTRY);
			startActivityForResult(industryIntent, INDUSTRY);
			break;
		case R.id.personal_infor_professional_layout:
			Intent occupationIntent = new Intent(PersonalInformationActivity.this,
					ElementChooseActivity.class);
			occupationIntent.putExtra(CODE, COM_AND_PRO);
			startActivityForResult(occupationIntent, COM_AND_PRO);
			break;
		case R.id.personal_infor_homeaddress_layout:
			Intent pickHomeMap = new Intent(PersonalInformationActivity.this,
					TerminalActivity.class);
			Bundle homeArgs = new Bundle();
			// The picker starts at the stored coordinates from customerInfo, not at a pending
			// pick. The "code" HOME here and COMPANY for the company address tell the picker which
			// address it edits.
			homeArgs.putDouble("pointLat", customerInfo.getHomeLat());
			homeArgs.putDouble("pointLon", customerInfo.getHomeLon());
			homeArgs.putInt("code", TerminalActivity.HOME);
			pickHomeMap.putExtras(homeArgs);
			startActivityForResult(pickHomeMap, HOME_ADDRESS);
			break;
		case R.id.personal_infor_companyaddress_layout:
			Intent pickCompanyMap = new Intent(PersonalInformationActivity.this,
					TerminalActivity.class);
			Bundle compArgs = new Bundle();
			compArgs.putDouble("pointLat", customerInfo.getCompLat());
			compArgs.putDouble("pointLon", customerInfo.getCompLon());
			compArgs.putInt("code", TerminalActivity.COMPANY);
			pickCompanyMap.putExtras(compArgs);
			startActivityForResult(pickCompanyMap, COMPANY_ADDRESS);
			break;
		case R.id.personal_exit:
			showSureDialog();
			break;
		// The inline choices write into both updateCustomerInfo and the label and then close their
		// panel; the label is what save reads back.
		case R.id.personal_info_sex_male:
			updateCustomerInfo.setGender(1);
			gender.setText(getResources().getString(R.string.personal_man));
			sexlayout.setVisibility(View.GONE);
			head_img.setBackgroundResource(R.drawable.head_man);
			break;
		case R.id.personal_info_sex_female:
			updateCustomerInfo.setGender(0);
			gender.setText(getResources().getString(R.string.personal_female));
			sexlayout.setVisibility(View.GONE);
			head_img.setBackgroundResource(R.drawable.head_women);
			break;
		// Each age-bracket button stores the same string resource in updateCustomerInfo and in the
		// age label, so the saved age is that localized text.
		case R.id.personal_info_50s:
			updateCustomerInfo.setAge(getResources().getString(
					R.string.personal_age_fifty));
			age.setText(getResources().getString(R.string.personal_age_fifty));
			ageLayout.setVisibility(View.GONE);
			break;
		case R.id.personal_info_60s:
			updateCustomerInfo.setAge(getResources().getString(
					R.string.personal_age_sixty));
			age.setText(getResources().getString(R.string.personal_age_sixty));
			ageLayout.setVisibility(View.GONE);
			break;
		case R.id.personal_info_70s:
			updateCustomerInfo.setAge(getResources().getString(
					R.string.personal_age_seventy));
			age.setText(getResources().getString(
					R.string.personal_age_seventy));
			ageLayout.setVisibility(View.GONE);
			break;
		case R.id.personal_info_80s:
			updateCustomerInfo.setAge(getResources().getString(
					R.string.personal_age_eighty));
			age.setText(getResources().getString(R.string.personal_age_eighty));
			ageLayout.setVisibility(View.GONE);
			break;
		case R.id.personal_info_90s:
			updateCustomerInfo.setAge(getResources().getString(
					R.string.personal_age_ninety));
			age.setText(getResources().getString(
					R.string.personal_age_ninety));
			ageLayout.setVisibility(View.GONE);
			break;
		case R.id.personal_info_00s:
			updateCustomerInfo.setAge(getResources().getString(
					R.string.personal_age_zerotwo));
			age.setText(getResources().getString(
					R.string.personal_age_zerotwo));
			ageLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the edited profile; the ApiCallBack gets this activity and a progress message, and
	 * only the success path is handled here, calling setCustomerInfo before closing the screen.
	 */
	private void updateCustomerInfo(final CustomerInfo reqParams) {
		ApiRequest.getInstance().updateCustomerInfo(reqParams).subscribe(
				new ApiCallBack<UpdateCustomerInfoResponse>(this,
						R.string.progress_update_customer_info) {

					@Override
					public void onSuccess(
							UpdateCustomerInfoResponse updatecustomerInfoResponse) {
						setCustomerInfo();
						finishAct();

					}
				});
	}

	/**
	 * Logout confirmation that cannot be dismissed by touching outside or by the back key;
	 * confirming deletes the stored passenger record through DbManager and then asks the
	 * application to exit, and the cancel listener does nothing itself.
	 */
	public void showSureDialog() {
		new AlertDialog(this).builder().setCanceledOnTouchOutside(false)
				.setCancelable(false).setMsg(getString(R.string.personal_exit_sure))
				.setPositiveButton(getString(R.string.origin_sure), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DbManager.getInstance().deletePassengerInfo();
						CustomAppllication.getInstance().exit();
					}
				}).setNegativeButton(getString(R.string.personal_exit_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning screen closes both inline panels first, whatever its result.
		ageLayout.setVisibility(View.GONE);
		sexlayout.setVisibility(View.GONE);
		if (requestCode == NAME_CHOOSE && resultCode == RESULT_OK) {
			String element = data.getExtras().getString(CODE);
			nickName.setText(element);
		} else if (requestCode == PHONE_EDIT && resultCode == RESULT_OK) {
			phone.setText(PassengerConst.mobile);
		} else if (requestCode == INDUSTRY && resultCode == RESULT_OK) {
			String industry = data.getExtras().getString(CODE);
			trade.setText(industry);
		} else if (requestCode == COM_AND_PRO && resultCode == RESULT_OK) {
			String company = data.getExtras().getString("company");
			String profession = data.getExtras().getString("profession");
			occupation.setText(company + "-" + profession);
		} else if (requestCode == HOME_ADDRESS && resultCode == 1) {
			Origin ori = (Origin) data.getSerializableExtra(CODE);
			updateCustomerInfo.setHomeAddrName(ori.getAddress() + ":"
					+ ori.getAddressName());
			updateCustomerInfo.setHomeLat(ori.getPointLat());
			updateCustomerInfo.setHomeLon(ori.getPointLon());
			homeAddrName.setText(updateCustomerInfo.getHomeAddrName());
		} else if (requestCode == COMPANY_ADDRESS && resultCode == 1) {
			Origin ori = (Origin) data.getSerializableExtra(CODE);
			updateCustomerInfo.setCompAddrName(ori.getAddress() + ":"
					+ ori.getAddressName());

			updateCustomerInfo.setCompLat(ori.getPointLat());
			updateCustomerInfo.setCompLon(ori.getPointLon());
			compAddrName.setText(updateCustomerInfo.getCompAddrName());
		}
	}

	public static PersonalInformationActivity getInstance() {
		return instance;
	}

	/**
	 * The Handler is created in init on the thread running onCreate, so anything posted to it runs
	 * on that thread.
	 */
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the current one in UiManager each time it comes to the
		// foreground.
		UiManager.getInstance().setCurActivityName(ActName.PERSONAL);
	}

	public void finishAct() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only while it still points at this object, so a newer screen
		// registered in init is not lost when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
	}

}
