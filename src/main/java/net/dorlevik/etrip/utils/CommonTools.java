/*
 * Static helpers for the device and the app: screen size in pixels, network state, version name,
 * manifest channel metadata, dp/px conversion, a partial wake lock held across the process, and an
 * emulator check built on FindEmulator. Most helpers keep no state. The wake lock lives in a
 * static field, so acquireWakeLock and releaseWakeLock pair up across callers, and repeated
 * acquire calls do nothing until a release clears the field.
 */
package net.dorlevik.etrip.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import net.dorlevik.etrip.CustomAppllication;

public class CommonTools {

	/**
	 * Created lazily by getInstance. Every field is static, so the instance carries no state of
	 * its own.
	 */
	private static CommonTools tools = null;

	/**
	 * acquireWakeLock creates and acquires a lock only while this is null, and releaseWakeLock
	 * nulls it after release.
	 */
	private static PowerManager.WakeLock wakelock = null;

	public CommonTools() {

	}

	public static CommonTools getInstance() {
		if (tools == null) {
			tools = new CommonTools();
		}

		return tools;
	}

	/**
	 * Reads fresh display metrics on each call, so the result follows the current orientation.
	 */
	public static int getScreenWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		return width;
	}

	public static int getScreenHeight(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;

		return height;
	}

	/**
	 * Returns true as soon as any listed network reports CONNECTED. A missing service, a null
	 * array or an empty array all give false.
	 */
	public static boolean isNetworkAvailable(Context inContext) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) inContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public static String getClientVersion(Context context) {
		// Fallback returned when the package's own info cannot be found.
		String version = "1.0.0";

		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	public static void acquireWakeLock() {
		if (null == wakelock) {
			// The lock is built from the application context so it does not depend on any
			// activity. PARTIAL_WAKE_LOCK keeps the CPU running even when the screen turns off.
			PowerManager pm = (PowerManager) CustomAppllication.getInstance()
					.getSystemService(Context.POWER_SERVICE);
			wakelock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "");
			if (null != wakelock) {
				wakelock.acquire();
				LogUtils.logI("splash", "wakelock created");
			} else {
				LogUtils.logE("splash", "create wakelock fail");
			}
		}
	}

	public static void releaseWakeLock() {
		if (null != wakelock) {
			// Clearing the field lets a later acquireWakeLock create and acquire a new lock.
			wakelock.release();
			wakelock = null;
			LogUtils.logI("splash", "wakelock released");
		}
	}

	public static String getChannel(Context ctx) {

		// Stays empty unless the manifest carries UMENG_CHANNEL meta-data; a failed lookup is
		// printed and also returns the empty string.
		String channel = "";
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);

			if (ai != null && ai.metaData != null) {
				String metaData = ai.metaData.getString("UMENG_CHANNEL");
				if (metaData != null) {
					channel = metaData;
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channel;
	}

	// dp与px转换
	public static int pxToDp(float px, Context ctx) {
		// Adding 0.5 before truncating rounds to the nearest integer: 300 px at density 2.0 gives
		// 150, and 301 px gives 150.5 + 0.5 = 151.
		float density = ctx.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	public static int dpToPx(float vp, Context ctx) {
		// applyDimension multiplies by density and the cast truncates instead of rounding: 10.5 dp
		// at density 1.5 gives 15.75, returned as 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vp,
				ctx.getResources().getDisplayMetrics());
	}

	// 模拟器检测
	public static boolean isEmulator(Context context) {
		// The checks run in a fixed order and stop at the first one that matches; only the boolean
		// result leaves the method.
		boolean isEmulator = false;
		FindEmulator finder = new FindEmulator(context);

		// check whether device "might be an emulator based on specific build
		// values"
		if (finder.hasEmulatorBuild()) {
			isEmulator = true;
			String report = "Brand: " + Build.BRAND + "\nDevice: "
					+ Build.DEVICE + "\nHardware: " + Build.HARDWARE
					+ "\nProduct: " + Build.PRODUCT + "\nSerial: "
					+ Build.SERIAL + "\nModel: " + Build.MODEL + "\n";
		} else if (finder.hasKnownDeviceId()) {
			isEmulator = true;
			String report = "getDeviceId: " + finder.getDeviceId();
		} else if (finder.hasKnownImsi()) {
			isEmulator = true;
			String report = "getImsi: " + finder.getImsi();
		} else if (finder.hasKnownPhoneNumber()) {
			isEmulator = true;
			String report = "getPhoneNumber: " + finder.getPhoneNumber();
		} else if (finder.hasKnownSerialNumber()) {
			isEmulator = true;
			String report = "getSerialNumber: " + finder.getSerialNumber();
		} else if (finder.hasPipes()) {
			isEmulator = true;
			String report = "hasPipes: " + finder.getFirstExistsPipe();
		} else if (finder.hasGenyFiles()) {
			isEmulator = true;
			String report = "hasGenyFiles: " + finder.getFirstExistsGenyFile();
		} else if (finder.hasQEmuDrivers()) {
			isEmulator = true;
			String report = "hasQEmuDrivers: " + finder.getFristQEmuDriver();
		} else if (finder.hasQEmuProps()) {
			isEmulator = true;
			String report = "hasQEmuProps: " + finder.getQEmuProps();
		} else if (finder.isOperatorNameAndroid()) {
			isEmulator = true;
			String report = "operatorNameAndroid: " + finder.getOperatorName();
		}

		return isEmulator;
	}
}
