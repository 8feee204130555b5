/*
 * Lets the user choose who an order is for, and returns that choice to the caller as a
 * HistoryPassengerInfo under the "passenger_info" extra with RESULT_OK. There are three ways to
 * choose. Tapping an entry returns it from a list built from saved history, with a main-passenger
 * entry placed on top. Typing a name and phone returns them after saving them to history. Picking
 * a system contact only fills the two fields for the user to confirm. The isTruck and isCharter
 * extras change only titles, hints and tips, and a static instance is kept for getInstance until
 * onDestroy.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.PassengerAdapter;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.HistoryPassenger;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.HistoryPassengerInfo;

public class ChangePassengerActivity extends BaseActivity {
	@ViewInject(R.id.title_top)
	private TextView topTitle;
	@ViewInject(R.id.title_back)
	private Button back;
	@ViewInject(R.id.title_right)
	private TextView confirm;

	@ViewInject(R.id.title)
	private RelativeLayout title;

	@ViewInject(R.id.change_passenger_tips)
	private TextView change_passenger_tips;

	@ViewInject(R.id.passenger_name)
	private EditText passenger_name;
	@ViewInject(R.id.passenger_phone)
	private EditText passenger_phone;

	@ViewInject(R.id.passenger_list)
	private ListView passenger_list;

	private static ChangePassengerActivity instance;

	@SuppressLint("HandlerLeak")
	private Handler handler;

	/**
	 * Backing list for the adapter: index 0 is the main-passenger entry, and the rest are history
	 * rows in the order DbManager returned them.
	 */
	private ArrayList<HistoryPassengerInfo> mData = new ArrayList<>();
	private PassengerAdapter mAdapter;
	View footerView;

	/**
	 * Read from the launching intent. When both are true, isTruck wins because init tests it
	 * first.
	 */
	private boolean isTruck, isCharter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_passenger);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		if (intent != null) {
			isTruck = intent.getBooleanExtra("isTruck", false);
			isCharter = intent.getBooleanExtra("isCharter", false);
		}
		init();
	}

	private void init() {
		instance = this;
		handler = new Handler();

		if (isTruck) {
			topTitle.setText(R.string.change_receiver_title_top);
			passenger_name.setHint(R.string.input_receiver_name);
			passenger_phone.setHint(R.string.input_receiver_phone);
			change_passenger_tips.setText(R.string.change_receiver_tips);
		} else if (isCharter) {
			topTitle.setText(R.string.change_contact_title_top);
			passenger_name.setHint(R.string.input_contact_name);
			passenger_phone.setHint(R.string.input_contact_phone);
			change_passenger_tips.setText(R.string.change_contact_tips);
		} else {
			topTitle.setText(R.string.change_passenger_title_top);
			passenger_name.setHint(R.string.input_passenger_name);
			passenger_phone.setHint(R.string.input_passenger_phone);
			change_passenger_tips.setText(R.string.change_passenger_tips);
		}

		confirm.setText(getString(R.string.confirm));

		// History is loaded before the main-passenger entry is inserted, so the size check below
		// counts history rows only.
		mData.addAll(DbManager.getInstance().getHistoryPassenger());

		// The clear footer appears only when history exists. It is added before setAdapter, which
		// older ListView versions require for footers.
		if (mData.size() > 0) {
			footerView = LayoutInflater.from(this).inflate(R.layout.layout_passenger_list_footer, null);
			footerView.findViewById(R.id.clear_passenger).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing wipes both the stored history and the list, so the main-passenger
					// entry has to be put back and the footer removed, leaving a one-row list.
					DbManager.getInstance().deleteAllHistoryPassenger();
					mData.clear();
					mData.add(0, new HistoryPassengerInfo(PassengerConst.mobile, getString(R.string.main_passenger)));
					mAdapter.notifyDataSetChanged();
					passenger_list.removeFooterView(footerView);
				}
			});
			passenger_list.addFooterView(footerView);
		}

		// Inserted at 0 after the history is added, which shifts each history row down by one.
		mData.add(0, new HistoryPassengerInfo(PassengerConst.mobile, getString(R.string.main_passenger)));
		mAdapter = new PassengerAdapter(this, mData);
		passenger_list.setAdapter(mAdapter);
		passenger_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// There is no header view, so the list position indexes mData directly; the footer's
				// position is past its end.
				if (position >= mData.size()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("passenger_info", mData.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_right:
			String name = passenger_name.getText().toString().trim();
			String phone = passenger_phone.getText().toString().trim();
			// Only the phone is required; an empty name is still saved and returned.
			if (TextUtils.isEmpty(phone)) {
				UiManager.getInstance().showShortToast(getString(R.string.input_passenger_phone));
				return;
			}
			// Only the ends are trimmed, so inner spaces count. "138 0013 8000" is 13 characters
			// and is rejected here, while the contact path strips spaces.
			if (phone.length() != 11) {
				UiManager.getInstance().showShortToast(getString(R.string.input_passenger_phone_error));
				return;
			}
			HistoryPassenger historyPassenger = new HistoryPassenger();
			historyPassenger.setMobile(phone);
			historyPassenger.setName(name);
			// Saved before the result is set, so the entry appears in the history list the next
			// time this screen opens.
			DbManager.getInstance().saveHistoryPassenger(historyPassenger);

			HistoryPassengerInfo info = new HistoryPassengerInfo(phone, name);
			Intent intent = new Intent();
			intent.putExtra("passenger_info", info);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.contact:
			//引导用户在通讯录中选择名单填充内容
			try {
				//直接跳转系统通讯录选择联系人
				Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 is the one onActivityResult matches.
				startActivityForResult(pickIntent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled pick, or one with no data, leaves the fields as they were.
			if (resultCode == RESULT_OK && null != data) {
				Uri contactUri = data.getData();
				setContact(contactUri);
			}
			break;
		}
	}


	/**
	 * Reads the picked contact's display name and id, then looks up a phone number by that id, and
	 * fills the two fields. Each field is overwritten only when a non-empty value was found. Any
	 * exception is printed and swallowed, so a failed lookup keeps what the user typed.
	 */
	private void setContact(Uri contactUri){
		String name = null;
		String phoneNumber = null;
		try {
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(contactUri, null, null, null, null);
			if (cursor!=null){
				cursor.moveToFirst();
				int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				//获得联系人
				name = cursor.getString(nameFieldColumnIndex);
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				// Phone rows are looked up by the contact's id. Only the first row's number
				// column is read, so a contact with several numbers gives the first one.
				Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId ,null,null);
				if (phone != null) {
					// A contact without a number has no phone row.
					if (phone.moveToFirst()) {
						phoneNumber = phone.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					if (!phone.isClosed()) {
						phone.close();
					}
				}
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
			if (!TextUtils.isEmpty(name)){
				passenger_name.setText(name);
			}
			if (!TextUtils.isEmpty(phoneNumber)){
				// Spaces are removed, so a formatted number like "138 0013 8000" becomes 11 digits
				// and passes the length check on confirm.
				passenger_phone.setText(phoneNumber.replaceAll(" ", ""));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Returns null before the first init and after the latest instance is destroyed.
	 */
	public static ChangePassengerActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as current with UiManager each time it comes to the front.
		UiManager.getInstance().setCurActivityName(ActName.CHANGEPASSENGER);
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
