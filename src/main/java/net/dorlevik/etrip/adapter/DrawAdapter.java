/*
 * Backs a ListView menu. Row 0 is a header with an avatar, the phone string from
 * StringUtil.getSecretPhone and the nickname, and rows 1 to n each show one Item from data. init,
 * run by the constructor, builds the fixed menu and caches phone, name and the QR URL. forceUpdate
 * re-reads phone and name from PassengerConst and redraws. getItemViewType splits positions into
 * two layouts that ListView recycles separately, and getView binds each row and sets a click
 * listener that routes by Item.id to an activity or, for id 5, to a QR code dialog built by
 * getQRBitmap.
 */
package net.dorlevik.etrip.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.AboutActivity;
import net.dorlevik.etrip.activity.ChargingRuleActivity;
import net.dorlevik.etrip.activity.CouponActivity;
import net.dorlevik.etrip.activity.FeedbackActivity;
import net.dorlevik.etrip.activity.HelpActivity;
import net.dorlevik.etrip.activity.HistoryOrdersActivity;
import net.dorlevik.etrip.activity.PersonalInformationActivity;
import net.dorlevik.etrip.activity.RecommendActivity;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.StringUtil;
import net.dorlevik.etrip.view.RoundImageView;

public class DrawAdapter extends BaseAdapter {

	public static boolean updated = false;
	
	private List<Item> data = new ArrayList<Item>();
	
	private Context context;
	
	/**
	 * Holds the type of the position most recently passed to getView; every call overwrites it.
	 */
	private int currentType;
	
	/**
	 * Must equal the number of distinct values getItemViewType returns (0 and 1). Otherwise
	 * ListView could pass getView a convertView whose tag holds the other holder class.
	 */
	private static int TYPE_COUNT = 2;
	private static int FIRST_TYPE = 0;
	private static int OTHERS_TYPE = 1;
	
	private LayoutInflater inflater;
	
	public static Handler handler;
	
	/**
	 * Header texts cached from PassengerConst; they go stale until forceUpdate runs.
	 */
	private String phone;
	private String name;
	private String url;
	
	/** 二维码尺寸 */
	private static final int QR_WIDTH = 300, QR_HEIGHT = 300;

	public DrawAdapter (Context context) {
		
		this.context = context;
		
		init();
		
	}
	
	/**
	 * Call this after the mobile number or profile changes; notifyDataSetChanged makes the list
	 * rebind the header with the new values.
	 */
	public void forceUpdate() {
		
		phone = StringUtil.getSecretPhone(PassengerConst.mobile);
		// customerInfo is dereferenced here and in init without a null check, so it must be set
		// before either runs.
		name = PassengerConst.customerInfo.getNickName();
		
		notifyDataSetChanged();
		
	}
	
	private void init() {
		
		url = context.getString(R.string.qrcode_urls);

		phone = StringUtil.getSecretPhone(PassengerConst.mobile);
		name = PassengerConst.customerInfo.getNickName();
		
		inflater = LayoutInflater.from(context);
		
		// Menu order follows insertion order, and each Item id selects the click target in
		// getView. The charging-rule entry is added only when Constants.ONLY_TAXI is false, giving
		// three or four entries.
		data.add(new Item(1, R.drawable.footprint, R.string.more_mytrip));
		data.add(new Item(4, R.drawable.share, R.string.recommend_title));
		if (!Constants.ONLY_TAXI) {
			data.add(new Item(10, R.drawable.help, R.string.more_rule));
		}
		data.add(new Item(7, R.drawable.about, R.string.more_abouts));
	}
	
	@Override
	public int getCount() {
		// Adds one row for the header, but only when there are menu items. With 4 items there are
		// 5 rows; with 0 items there are 0 rows, so the header never shows alone.
		return data == null ? 0 : (data.size() > 0? data.size() + 1 : 0);
	}
	
	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no Item, so it returns null; positions 1 to data.size()
		// map to data.get(position - 1).
		return data == null ? null :
		(position > 0 && position < data.size() + 1 ? data.get(position - 1) : null);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		return position == 0 ? FIRST_TYPE : OTHERS_TYPE;
	}
	
	@Override
	public int getViewTypeCount() {
		
		return TYPE_COUNT;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final MyHolder1 holder1;
		final MyHolder2 holder2;
		
		currentType = getItemViewType(position);
		
		if (currentType == FIRST_TYPE) {
			
			// A null convertView means there is nothing to reuse, so the layout is inflated and
			// its holder stored as the tag. Otherwise the tag set at first inflation is reused.
			if (convertView == null) {
				
				holder1 = new MyHolder1();
				
				// Inflating with a null root skips the parent's layout params, which is why the
				// InflateParams lint warning is suppressed.
				convertView = inflater.inflate(R.layout.layout_personal_info, null);
				holder1.rl = convertView.findViewById(R.id.personal_itemLayout);
				holder1.phone = (TextView) convertView.findViewById(R.id.personal_phone);
				holder1.userName = (TextView) convertView.findViewById(R.id.personal_name);
				holder1.image = ((RoundImageView) convertView.findViewById(R.id.personal_image));
				
				convertView.setTag(holder1);
				
			} else {
				holder1 = (MyHolder1) convertView.getTag();
			}
			
			// Binding runs only when the layout yielded the avatar view.
			if (holder1.image != null) {
				
				if (PassengerConst.customerInfo != null) {
					// Gender 1 selects the male avatar; any other value, or a null customerInfo,
					// selects the female one.
					if (PassengerConst.customerInfo.getGender() == 1) {
						holder1.image.setBackgroundResource(R.drawable.head_man);
					} else {
						holder1.image.setBackgroundResource(R.drawable.head_women);
					}
				} else {
					holder1.image.setBackgroundResource(R.drawable.head_women);
				}
				
				// A null or empty phone or name falls back to a placeholder string.
				if (phone != null && !"".equals(phone)) {
					holder1.phone.setText(phone);
				} else {
					holder1.phone.setText(context.getString(R.string.unknown_number));
				}
				if (name != null && !"".equals(name)) {
					holder1.userName.setText(name);
				} else {
					holder1.userName.setText(context.getString(R.string.unknown_name));
				}
				
				holder1.image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, PersonalInformationActivity.class);
						context.startActivity(intent);
					}
				});
			}
		} else if (currentType == OTHERS_TYPE) {
			
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.otherfunction, null);
				holder2 = new MyHolder2();
				holder2.rl = convertView.findViewById(R.id.other_funtion_layout);
				holder2.tv = (TextView) convertView.findViewById(R.id.other_function_info);
				holder2.image = (ImageView) convertView.findViewById(R.id.other_function_image);
				convertView.setTag(holder2);
				
			} else {
				holder2 = (MyHolder2) convertView.getTag();
			}
			
			if (holder2.image != null) {
				
				// position - 1 skips the header row, so position 1 shows data.get(0).
				holder2.image.setImageResource(data.get(position - 1).drawableId);
				holder2.tv.setText(data.get(position - 1).stringId);
				// A new listener is attached on each bind because it captures this row's position;
				// a recycled row must not keep the listener of its previous position.
				holder2.rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Bitmap bt;
						AlertDialog dialog;
						ImageView imag;
						
						// The tapped Item's id, not its position, picks the target. Ids 2 and 3
						// both open CouponActivity, and any id without a case does nothing.
						switch (data.get(position - 1).id) {
							// 我的行程
							case 1:
								context.startActivity(new Intent(context, HistoryOrdersActivity.class));
								break;
							
							// 我的优惠券
							case 2:
							case 3:
								context.startActivity(new Intent(context, CouponActivity.class));
								break;

							case 4:
								context.startActivity(new Intent(context, RecommendActivity.class));
								break;
							case 5:
								
								// If getQRBitmap returns null, a toast reports it; the dialog
								// opens either way.
								bt = getQRBitmap();
								
								if (bt == null) {
									UiManager.getInstance().showShortToast(context.getString(R.string.baidu_map_qr_code_exception));
								}
								
								dialog = new AlertDialog.Builder(context).create();
								// The dialog is shown first, then its window content is replaced
								// with qr_code_dialog and the image view is looked up in that
								// window.
								dialog.show();
								dialog.getWindow().setContentView(R.layout.qr_code_dialog);
								imag = (ImageView) dialog.getWindow().findViewById(R.id.qr_code_image);
								imag.setImageBitmap(bt);
								break;
							
							case 6:
								context.startActivity(new Intent(context, FeedbackActivity.class));
								break;
							
							case 7:
								context.startActivity(new Intent(context, AboutActivity.class));
								break;
							
							// 帮助
							case 9:
								context.startActivity(new Intent(context, HelpActivity.class));
								break;
							
							case 10:
								context.startActivity(new Intent(context, ChargingRuleActivity.class));
								break;
						default:
							break;
						}
					}
					
				});
			}
			
		}
		
		return convertView;
	}
	
	/**
	 * A menu entry: id routes the click, while drawableId and stringId are resource ids for the
	 * icon and label.
	 */
	class Item {
		
		int id;
		int drawableId;
		int stringId;
		
		Item (int id, int drawableId, int stringId) {
			
			this.id = id;
			this.drawableId = drawableId;
			this.stringId = stringId;
			
		}
	}
	
	private class MyHolder1 {
		
		public View view;
		public View rl;
		public TextView phone;
		public TextView userName;
		public RoundImageView image;
	}
	
	private class MyHolder2 {
		public View rl;
		public TextView tv;
		public ImageView image;
	}
	
	/**
	 * Encodes url as a QR_WIDTH × QR_HEIGHT QR code, using a UTF-8 character set hint, and copies
	 * it into an ARGB_8888 bitmap. Returns null when url is null or encoding throws
	 * WriterException.
	 */
	private Bitmap getQRBitmap() {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Pixels are stored row by row: the module at x = 5, y = 2 lands at index 2 × 300 + 5
			// = 605, the layout setPixels reads with stride QR_WIDTH.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 按二维码矩阵逐点填充像素：黑色或白色
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					// Set modules become black, unset ones white.
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else {
						pixels[y * QR_WIDTH + x] = Color.WHITE;
					}
				}
			}
			// 生成二维码图片的格式
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
