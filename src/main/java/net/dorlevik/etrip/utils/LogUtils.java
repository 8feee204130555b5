/*
 * Logging entry points that take either a caller tag or the default one; every method body is
 * empty, so each call has no effect whatever DEBUG holds.
 */
package net.dorlevik.etrip.utils;

/**
 * 日志处理类
 * 
 */
public class LogUtils {
	/** 是否显示日志 */
	public static final boolean DEBUG = false;
	/** 默认TAG */
	private static final String TAG = "etrip";

	/** 自定义TAG */
	public static void logV(String tag, String msg) {
	}

	public static void logD(String tag, String msg) {
	}

	public static void logI(String tag, String msg) {
	}

	public static void logW(String tag, String msg) {
	}

	public static void logE(String tag, String msg) {
	}

	/** 默认TAG */
	public static void logV(String msg) {
	}

	public static void logD(String msg) {
	}

	public static void logI(String msg) {
	}

	public static void logW(String msg) {
	}

	public static void logE(String msg) {
	}

}
