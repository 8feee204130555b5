/*
 * Shows one editing screen whose mode comes from an int extra under the key in CODE: 2 edits the
 * nickname, 7 lists industries, 8 edits company and profession, and 0 shows a placeholder.
 * onCreate stores the mode in TYPE_IN, then init fills the industry list, sets the starting views
 * and prefills fields from the shared customer record. The answer goes back through setResult on
 * the launching intent, then the activity finishes. In mode 7 the answer comes from a list tap; in
 * other modes it comes from the confirm button.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.IndustryAdapter;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.vo.CustomerInfo;

public class ElementChooseActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.title_top)
	private TextView topTitle;
	@ViewInject(R.id.title_back)
	private Button back;
	@ViewInject(R.id.title_right)
	private TextView sure;
	
	/**
	 * Key used both to read the mode on entry and to return a single chosen or typed value, so on
	 * return the same key holds a String in place of the int.
	 */
	private static final String CODE = "dorlevik";
	private static final int NAME_CHOOSE = 2;
	private static final int INDUSTRY = 7;
	private static final int COM_AND_PRO = 8;
	/**
	 * Static, so every instance shares it and each onCreate overwrites it; onClick reads it later
	 * to decide which extras to return.
	 */
	private static int TYPE_IN = 0;
	
	private EditText et;
	private EditText et2;
	private CustomerInfo customerInfo;
	private ListView listView;
	private List<String> industries = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_choose);
        ViewUtils.inject(this);
        TYPE_IN = getIntent().getIntExtra(CODE, 0);
        LogUtils.logD("LEO","TYPE_IN:"+TYPE_IN);
        init();
    }
    
    /**
     * Mode values other than the four cases match nothing in the switch, so they keep the title
     * set at the top of this method, with the list left hidden.
     */
    private void init(){
    	topTitle.setText(R.string.userinfo_title);
    	sure.setText(R.string.personal_choose_sure);
    	
    	// This order is the order the adapter shows, and a tap returns the string at that
    	// position.
    	industries.addAll(Arrays.asList(
    			new String[]{
    					getString(R.string.industry_internet),
    					getString(R.string.industry_hardware),
    					getString(R.string.industry_build),
    					getString(R.string.industry_culture),
    					getString(R.string.industry_financial),
    					getString(R.string.industry_consumer),
    					getString(R.string.industry_car),
    					getString(R.string.industry_teacher),
    					getString(R.string.industry_trade),
    					getString(R.string.industry_biological),
    					getString(R.string.industry_source),
    					getString(R.string.industry_gonvernment),
    					getString(R.string.industry_service),
    					getString(R.string.industry_else)}));
    	customerInfo = PassengerConst.customerInfo;
    	et = (EditText) findViewById(R.id.name_choose_edit);
    	et2 = (EditText) findViewById(R.id.name_choose_edit2);
    	listView = (ListView) findViewById(R.id.name_choose_listview);
    	// Hidden by default; only the industry mode makes it visible.
    	listView.setVisibility(View.GONE);
    	
    	listView.setAdapter(new IndustryAdapter(ElementChooseActivity.this, industries));
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Reusing the launching intent returns its other extras too, with CODE now holding
				// the chosen industry text.
				Intent intent = getIntent();
				String content = industries.get(position);
				intent.putExtra(CODE, content);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
    	
    	switch (TYPE_IN) {
		case NAME_CHOOSE:
			topTitle.setText(getString(R.string.personal_choose_nick));
			
			if(customerInfo.getNickName() != null){
				et.setText(customerInfo.getNickName());
				// Puts the cursor after the prefilled text.
				et.setSelection(et.getText().length());
			}else{
				et.setHint(getString(R.string.personal_choose_edit));
			}
			
			et2.setVisibility(View.GONE);
			break;
		case INDUSTRY : 
			topTitle.setText(getString(R.string.personal_industry));
			// The confirm button is hidden here, so in this mode a result comes only from tapping
			// a list row.
			sure.setVisibility(View.GONE);
			et.setVisibility(View.GONE);
			et2.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case COM_AND_PRO:
			topTitle.setText(getString(R.string.personal_choose_companys));
			
			// Unlike the nickname check, an empty string also counts as absent here and gets the
			// hint instead.
			if(customerInfo.getCompName() != null && !("").equals(customerInfo.getCompName())){
				et.setText(customerInfo.getCompName());
				et.setSelection(et.getText().length());
			}else{
				et.setHint(getString(R.string.personal_choose_company));
			}
			
			if(customerInfo.getOccupation() != null && !("").equals(customerInfo.getOccupation())){
				et2.setText(customerInfo.getOccupation());
				et2.setSelection(et2.getText().length());
			}else{
				et2.setHint(getString(R.string.personal_choose_job));
			}
			
			break;
		case 0:
			topTitle.setText(getString(R.string.personal_choose_unknow));
			et.setHint(getString(R.string.personal_choose_unknow));
			break;
		}
    	// Caps only the first field at 20 characters, in every mode; the second field gets no
    	// limit here.
    	et.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(20)});
    	back.setOnClickListener(this);
    	sure.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
		FunUtils.hideInputs(this);
		if(v == sure){
			Intent intent = getIntent();
			
			// Mode 8 needs both trimmed fields non-empty and returns them as company and
			// profession; every other mode needs only the first field and returns it under CODE.
			// An empty value shows a toast and returns without finishing, so the user can correct
			// it.
			if(TYPE_IN != COM_AND_PRO){
				String content = et.getText().toString().trim();

				if(content == null || "".equals(content)){
					UiManager.getInstance().showShortToast(getString(R.string.personal_choose_notnull));
					return;
				}else{
					intent.putExtra(CODE, content);
				}
			}else{
				String content1 = et.getText().toString().trim();
				String content2 = et2.getText().toString().trim();

				if(content1 == null || "".equals(content1) || content2 == null || "".equals(content2)){
					UiManager.getInstance().showShortToast(getString(R.string.personal_choose_notnull_input));
					return;
				}else{
					intent.putExtra("company", content1);
					intent.putExtra("profession", content2);
				}
			}
			setResult(RESULT_OK, intent);
			finish();
		}else if(v == back){
			// Back finishes without setResult, so the caller gets the default canceled result.
			finish();
		}
	}

	
}
