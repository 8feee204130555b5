/*
 * Shows a QR code for the app's share link and offers sharing through the Umeng social SDK.
 * onCreate renders the QR bitmap from the qrcode_urls string, which also sets url, the link that
 * every click wraps in a UMWeb. Share buttons either target one platform or open a platform board,
 * and the screenshot share sends panel b's drawing cache as the image. isBack tracks whether panel
 * b has replaced panel a, and onActivityResult forwards every result to UMShareAPI so the SDK can
 * finish its share callbacks.
 */
package net.dorlevik.etrip.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Hashtable;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.LogUtils;

public class RecommendActivity extends BaseActivity {

	/**
	 * The encoder is asked for a matrix of exactly this size, and each matrix cell becomes one
	 * bitmap pixel, so the bitmap is 140 by 140 before any view scaling.
	 */
	private static final int QR_WIDTH = 140;
	private static final int QR_HEIGHT = 140;
	@ViewInject(R.id.recommend_scan)
	private ImageView scan;

	@ViewInject(R.id.title_top)
	private TextView topTitle;// 标题

	@ViewInject(R.id.title_back)
	private Button back;// 返回

	@ViewInject(R.id.recommend_share)
	private Button recommend_share;

	@ViewInject(R.id.recommend_share_a)
	private RelativeLayout recommend_share_a;

	@ViewInject(R.id.recommend_share_b)
	private RelativeLayout recommend_share_b;

	/**
	 * True while panel b is shown; title_back then returns to panel a instead of finishing.
	 */
	private boolean isBack;// 标志是否返回

	private String url;

	/**
	 * Toasts the platform name followed by a status text. A WEIXIN_FAVORITE success uses the
	 * collection message instead of the share message, and an error also logs the throwable's
	 * message when one is given.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				UiManager.getInstance().showShortToast(
						platform
								+ getString(R.string.recommend_collection_success));
			} else {
				UiManager.getInstance().showShortToast(
						platform + getString(R.string.recommend_share_success));
			}
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			UiManager.getInstance().showShortToast(
					platform + getString(R.string.recommend_share_fail));
			if (t != null) {
				LogUtils.logD("throw", "throw:" + t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			UiManager.getInstance().showShortToast(
					platform + getString(R.string.recommend_share_cancel));
		}
		@Override
		public void onStart(SHARE_MEDIA arg0) {
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		scanInit();
		topTitle.setText(R.string.recommend_title);
	}

	private void scanInit() {
		// A null bitmap shows an error toast but is still set, which leaves the image view empty.
		Bitmap bt = getQRBitmap();
		if (bt == null) {
			UiManager.getInstance().showShortToast(
					getString(R.string.baidu_map_qr_code_exception));
		}
		scan.setImageBitmap(bt);
	}

	public Bitmap getScreenShot() {
		// The share button is hidden while panel b's drawing cache is built and shown again right
		// after; the returned bitmap is that view's cache.
		recommend_share.setVisibility(View.GONE);
		recommend_share_b.setDrawingCacheEnabled(true);
		recommend_share_b.buildDrawingCache();
		Bitmap bitmap = recommend_share_b.getDrawingCache(true);
		recommend_share.setVisibility(View.VISIBLE);
		return bitmap;
	}

	private Bitmap getQRBitmap() {
		Bitmap bitmap = null;
		url = getString(R.string.qrcode_urls);
		if (url == null) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

			// The UTF-8 hint makes non-ASCII characters in the link encode as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

			int width = QR_WIDTH;
			int height = QR_HEIGHT;
			// 二维矩阵转为一维像素数组
			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Row-major index: with width 140, cell x=3, y=2 lands at 2*140+3 = 283.
						pixels[y * width + x] = Color.BLACK;
					} else {
						pixels[y * width + x] = Color.WHITE;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			bitmap = null;
			e.printStackTrace();
		}
		return bitmap;
	}

	public void onClick(View v) {
		// url is the value getQRBitmap stored during onCreate, so every share target links to the
		// same address that the QR code encodes.
		UMWeb web = new UMWeb(url);
		web.setTitle(getString(R.string.app_name));
		web.setThumb(new UMImage(this, R.drawable.ic_launcher));
		web.setDescription(getString(R.string.more_share_info_new));
		switch (v.getId()) {

		case R.id.recommend_a:
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
					.withMedia(web).setCallback(umShareListener).share();
			break;

		case R.id.recommend_b:
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
					.setCallback(umShareListener).share();
			break;

		case R.id.recommend_c:
			isBack = true;
			recommend_share_a.setVisibility(View.GONE);
			recommend_share_b.setVisibility(View.VISIBLE);
			break;

		case R.id.recommend_more:
			new ShareAction(this)
					.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
							SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
					.withMedia(web).setCallback(umShareListener).open();
			break;
		case R.id.recommend_share:
			// On Android 6.0 and later the permissions are requested with code 123, but the share
			// board opens at once, without waiting for the grant result.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String[] mPermissionList = new String[] {
						Manifest.permission.WRITE_EXTERNAL_STORAGE,(Manifest.permission.ACCESS_FINE_LOCATION), (Manifest.permission.CALL_PHONE),
						 (Manifest.permission.READ_LOGS), (Manifest.permission.READ_PHONE_STATE),Manifest.permission.WRITE_EXTERNAL_STORAGE, (Manifest.permission.SET_DEBUG_APP), 
						 (Manifest.permission.SYSTEM_ALERT_WINDOW), (Manifest.permission.GET_ACCOUNTS),(Manifest.permission.WRITE_APN_SETTINGS) };
				ActivityCompat.requestPermissions(this, mPermissionList, 123);
				
			}
			new ShareAction(this)
					.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
							SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
					.withMedia(new UMImage(this, getScreenShot()))
					.setCallback(umShareListener).open();
			break;
		case R.id.title_back:
			// The first back press closes panel b if it is open; only a later press, with panel a
			// showing, finishes the screen.
			if (isBack) {
				isBack = false;
				recommend_share_a.setVisibility(View.VISIBLE);
				recommend_share_b.setVisibility(View.GONE);
			} else {
				finish();
			}
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.RECOMMEND);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to the Umeng SDK so it can deliver the share outcome to
		// umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
