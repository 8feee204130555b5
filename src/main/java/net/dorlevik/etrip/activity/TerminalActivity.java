/*
 * An address picker that reads start coordinates and a mode code from the launching intent and
 * returns the chosen Origin as the result extra; every result is sent with result code ORIGIN.
 * With empty input it lists saved history or, in airport mode, fixed airport entries. Typing runs
 * a city POI search, and the results replace the same originList that backs the adapter. Tapping
 * the home or company shortcut with nothing saved sets TYPE. A pick then updates that address on
 * the server instead of returning, and back or a successful update clears TYPE.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.lidroid.xutils.ViewUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.TerminalAdapter;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.HistoryAddress;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.UpdateCustomerInfoResponse;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.baidu.BaiduMapView;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.Origin;

public class TerminalActivity extends BaseActivity implements View.OnClickListener {
	public static final int NONE = 0;
	public static final int ORIGIN = 1;//上车点
	public static final int TERMINAL = 2;//目的地
	/**
	 * Mode codes: HOME is 3 and COMPANY is 4, so REQUEST_CODE values 1 to 5 are
	 * all distinct. TYPE reuses ORIGIN (1) and TERMINAL (2) to mean choosing a home or company
	 * address.
	 */
	public static final int HOME = 3;//用户家
	public static final int COMPANY = 4;//用户公司
	public static final int AIRPORT=5;
	
	private ImageButton back;
	private TextView sure;//确定
	private EditText terminal;
	private EasyMap map;
	private ListView terminalList;
	private TerminalAdapter adapter;
	
	private Origin origin;
	private TextView home_address;
	private TextView company_address;
	private View progress;
	
	private View home,company;  //设置家和公司
	private LinearLayout homeAndCom;
	private List<Origin> originList = new ArrayList<Origin>();
	private List<Origin> airportList = new ArrayList<Origin>();
	/**
	 * Mode given by the caller. It chooses the hint, whether the shortcuts show, airport list
	 * versus history, and the history type key.
	 */
	private int REQUEST_CODE = 0;
	/**
	 * NONE (the default 0) is normal picking. ORIGIN means a pick sets the home address and
	 * TERMINAL means it sets the company address.
	 */
	private int TYPE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal);
		ViewUtils.inject(this);
		
		origin = new Origin();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Expects extras pointLat, pointLon and code. The coordinates seed origin, which the
		// shortcut clicks later overwrite.
		origin.setPointLat(bundle.getDouble("pointLat"));
		origin.setPointLon(bundle.getDouble("pointLon"));
		REQUEST_CODE = bundle.getInt("code");
		
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.TERMINAL);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map helper created in init is released here.
		map.destroy();
	}
	private void init() {
		map = new BaiduMapView();
		// POI search results replace the list contents and hide the spinner.
		map.setOnGetPoiResultListener(new EasyMap.OnGetPoiResultListener() {
			@Override
			public void onGetPoiResult(List<Origin> list) {
				progress.setVisibility(View.GONE);
				originList.clear();
				originList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
		
		// Fires after addressNameToOrigin. Only the airport branch of the item click calls that,
		// so the geocoded airport becomes the result.
		map.setOnGetGeoCodeResultListener(new EasyMap.OnGetGeoCodeResultListener() {
			@Override
			public void onGetGeoCodeResult(Origin orig) {
				setResult(ORIGIN,getIntent().putExtra("dorlevik", orig));
				finish();
			}
		});
		
		back = (ImageButton) findViewById(R.id.terminal_search_back);
		sure = (TextView) findViewById(R.id.terminal_search_sure);
		home_address=(TextView)findViewById(R.id.home_address);
		company_address=(TextView)findViewById(R.id.company_address);
		terminal = (EditText) findViewById(R.id.terminal_search_edit);
		progress=findViewById(R.id.search_progress);
		home=findViewById(R.id.search_for_home);
		company=findViewById(R.id.search_for_company);
		homeAndCom=(LinearLayout)findViewById(R.id.search_home_and_com);
		back.setOnClickListener(this);
		sure.setOnClickListener(this);
		home.setOnClickListener(this);
		company.setOnClickListener(this);
		
		progress.setVisibility(View.GONE);
		
		// Airport mode blocks typing, so the list stays on the airport entries.
		if(REQUEST_CODE==AIRPORT){
			terminal.setEnabled(false);
		}
		terminalList = (ListView) findViewById(R.id.terminal_search_list);
		
		terminalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The adapter shows originList itself, so the clicked position indexes the same
				// entry.
				Origin orig = originList.get(position);
				switch (TYPE) {
				case NONE:
					// Airport entries carry only an address and no coordinates, so they are
					// geocoded first, and no history is saved for them.
					if(REQUEST_CODE==AIRPORT){
						map.addressNameToOrigin(orig.getAddress());
						break;	
					}else{
						//保存历史记录
						saveAddress(orig);
						setResult(ORIGIN, getIntent().putExtra("dorlevik", orig));
						finish();
					}
					break;
				case ORIGIN:
					// A copy is sent; the shared PassengerConst.customerInfo takes it only when the
					// server accepts the update.
					CustomerInfo customerInfo=new Gson().fromJson(new Gson().toJson(PassengerConst.customerInfo), CustomerInfo.class);
					// Stored as "address:addressName" so the shortcut click can split it back. For
					// example "A" and "B" give "A:B", which splits to ["A","B"].
					customerInfo.setHomeAddrName(orig.getAddress()+":"+orig.getAddressName());
					customerInfo.setHomeLat(orig.getPointLat());
					customerInfo.setHomeLon(orig.getPointLon());
					updateCustomerInfo(customerInfo);
					break;
				case TERMINAL:
					CustomerInfo compCustomerInfo=new Gson().fromJson(new Gson().toJson(PassengerConst.customerInfo), CustomerInfo.class);
					compCustomerInfo.setCompAddrName(orig.getAddress()+":"+orig.getAddressName());
					compCustomerInfo.setCompLat(orig.getPointLat());
					compCustomerInfo.setCompLon(orig.getPointLon());
					updateCustomerInfo(compCustomerInfo);
					break;
				}
			}
		});
		adapter = new TerminalAdapter(TerminalActivity.this, originList);
		terminalList.setAdapter(adapter);
		
		// Shortcuts are offered only when picking a trip origin or terminal.
		if (REQUEST_CODE == HOME || REQUEST_CODE == COMPANY ||REQUEST_CODE==AIRPORT) {
			homeAndCom.setVisibility(View.GONE);
		}
		if(hasHomeInfo()){
			try {
				// The label shows only the address part before the first colon.
				home_address.setText(PassengerConst.customerInfo.getHomeAddrName().split(":")[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (hasCompInfo()) {
			try {
				company_address.setText(PassengerConst.customerInfo.getCompAddrName().split(":")[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setInputHint();
		
		// Searches run only after typing pauses for 400 ms. debounce emits off the main thread, so
		// observeOn is needed before views are touched. The initial empty emission on subscribe
		// fills the list with history or airports. The subscription ends at onDestroy.
		RxTextView.afterTextChangeEvents(terminal)
				.debounce(400, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<TextViewAfterTextChangeEvent>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new Consumer<TextViewAfterTextChangeEvent>(){
					@Override
					public void accept(@NonNull TextViewAfterTextChangeEvent event)	throws Exception {
						Editable ed = event.editable();
						// Empty or null text restores the default list instead of searching.
						if (ed!=null && !TextUtils.isEmpty(ed.toString())) {
							progress.setVisibility(View.VISIBLE);
							map.poiCitySearch(PassengerConst.curCity, ed.toString().trim());
						} else {
							progress.setVisibility(View.GONE);
							initData(); // 设置历史记录
						}
					}
				});
	}

	public void initData(){
		originList.clear();
		// The airport list is built on first use and reused afterwards.
		if (REQUEST_CODE == AIRPORT) { //设置机场
			if(airportList.size()==0){
				getAirportList();
			}else{
				originList.addAll(airportList);
			}
		} else {
			// History is keyed by REQUEST_CODE, the same value saveAddress stores.
			originList.addAll(DbManager.getInstance().getHistoryAddress(REQUEST_CODE));
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Adds four address-only entries to both airportList and originList. It is reached only while
	 * airportList is empty, so entries are not duplicated.
	 */
	private void getAirportList() {
		Origin airport1=new Origin();
		airport1.setAddress("浦东国际机场 T1");
		airportList.add(airport1);
		Origin airport2=new Origin();
		airport2.setAddress("浦东国际机场 T2");
		airportList.add(airport2);
		Origin airport3=new Origin();
		airport3.setAddress("虹桥机场 T1");
		airportList.add(airport3);
		Origin airport4=new Origin();
		airport4.setAddress("虹桥机场 T2");
		airportList.add(airport4);
		originList.addAll(airportList);
	}
	
	/**
	 * Both switches run, so in the home or company sub-mode the second switch overrides the mode
	 * hint. With TYPE NONE it leaves the first hint in place.
	 */
	private void setInputHint() {
		switch (REQUEST_CODE) {
		case ORIGIN:
			terminal.setHint(R.string.input_origin);
			break;
		case TERMINAL:
			terminal.setHint(R.string.input_terminal);
			break;
		case HOME:
			terminal.setHint(R.string.input_home_address);
			break;
		case COMPANY:
			terminal.setHint(R.string.input_company_address);
			break;
		case AIRPORT:
			terminal.setHint(R.string.input_airport);
			break;
		}
		switch (TYPE) {
		case ORIGIN:
			terminal.setHint(R.string.input_home_address);
			break;
		case TERMINAL:
			terminal.setHint(R.string.input_company_address);
			break;
		}
	}
	
	private void saveAddress(Origin orig) {
		HistoryAddress historyAddress = new HistoryAddress();
		historyAddress.setAddress(orig.getAddress());
		historyAddress.setAddressName(orig.getAddressName());
		historyAddress.setPointLat(orig.getPointLat());
		historyAddress.setPointLon(orig.getPointLon());
		// The type is saved as REQUEST_CODE so that initData's history query finds it later.
		historyAddress.setType(REQUEST_CODE);
		DbManager.getInstance().saveHistoryAddress(historyAddress);
	}

	/**
	 * ApiCallBack shows a progress message while the update runs. On success the shared info is
	 * refreshed, the labels are redrawn and setHomeCompanyInfo drops back to normal mode.
	 */
	private void updateCustomerInfo(CustomerInfo customerInfo){
		ApiRequest.getInstance().updateCustomerInfo(customerInfo)
		.subscribe(new ApiCallBack<UpdateCustomerInfoResponse>(this, R.string.progress_update_customer_info){
			@Override
			public void onSuccess(UpdateCustomerInfoResponse response) {
				setCustomerInfo();
				setHomeCompanyInfo();
			}		
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terminal_search_back:
			onBackPressed();
			break;
		case R.id.search_for_home:  //点击家
			// If a home address is saved it is returned at once. Otherwise the screen switches to
			// setting one.
			if(hasHomeInfo()){
				try {
					String[] homeAddrName=PassengerConst.customerInfo.getHomeAddrName().split(":");
					origin.setAddress(homeAddrName[0]);
					// An address containing its own colon splits into more than two parts, and
					// then the name falls back to "".
					if(homeAddrName.length==2){
						origin.setAddressName(homeAddrName[1]);
					}else{
						origin.setAddressName("");
					}
					origin.setPointLat(PassengerConst.customerInfo.getHomeLat());
					origin.setPointLon(PassengerConst.customerInfo.getHomeLon());
					setResult(ORIGIN, getIntent().putExtra("dorlevik", origin));
					finish();
				} catch (Exception e) {
					// If building the result fails, a toast asks the user to edit the home address
					// again and the screen stays open.
					UiManager.getInstance().showShortToast(getString(R.string.personnal_home_reedit));
				}
			}else{
				setHomeCompanyAddress(ORIGIN);
			}
			break;
		case R.id.search_for_company:  //点击公司
			// Mirrors the home branch using the company fields.
			if(hasCompInfo()){
				try {
					String[] compAddrName=PassengerConst.customerInfo.getCompAddrName().split(":");
					origin.setAddress(compAddrName[0]);
					if(compAddrName.length==2){
						origin.setAddressName(compAddrName[1]);
					}else{
						origin.setAddressName("");
					}
					origin.setPointLat(PassengerConst.customerInfo.getCompLat());
					origin.setPointLon(PassengerConst.customerInfo.getCompLon());
					setResult(ORIGIN, getIntent().putExtra("dorlevik", origin));
					finish();
				} catch (Exception e) {
					UiManager.getInstance().showShortToast(getString(R.string.personnal_company_reedit));
				}
			}else{
				setHomeCompanyAddress(TERMINAL);
			}
			break;
		}
	}
	
	private void setHomeCompanyAddress(int type){
		TYPE = type;
		homeAndCom.setVisibility(View.GONE);
		setInputHint();
	}
	
	private void setDefault(){
		TYPE = NONE;
		homeAndCom.setVisibility(View.VISIBLE);
		setInputHint();
	}
	
	@Override
	public void onBackPressed() {
		// In the home or company sub-mode, back only leaves that sub-mode. Otherwise it closes the
		// screen.
		if(TYPE==ORIGIN||TYPE==TERMINAL){
			setDefault();
		}else{
			finish();
		}
	}
	
	/**
	 * All three fields must be set, and a coordinate of exactly 0.0 counts as missing.
	 */
	private boolean hasHomeInfo(){
		return PassengerConst.customerInfo.getHomeLat()!=0.0
				&&PassengerConst.customerInfo.getHomeLon()!=0.0
					&&!TextUtils.isEmpty(PassengerConst.customerInfo.getHomeAddrName());
	}
	private boolean hasCompInfo(){
		return PassengerConst.customerInfo.getCompLat()!=0.0
				&&PassengerConst.customerInfo.getCompLon()!=0.0
					&&!TextUtils.isEmpty(PassengerConst.customerInfo.getCompAddrName());
	}
	
	/**
	 * Repeats the label setup from init using the updated info, then ends the sub-mode.
	 */
	public void setHomeCompanyInfo(){
		if(hasHomeInfo()){
			try {
				home_address.setText(PassengerConst.customerInfo.getHomeAddrName().split(":")[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (hasCompInfo()) {
			try {
				company_address.setText(PassengerConst.customerInfo.getCompAddrName().split(":")[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setDefault();
	}
	
	
}
