package com.elvano.adsdkover.util;

import android.util.Log;

/**
 * Ad layer log; silent until MelleRelOpenApi.isOpenLog(true).
 */
public class AdLog {

	private static boolean open = false;

	public static void setOpenLog(boolean isOpen) {
		open = isOpen;
	}

	public static void d(String tag, String msg) {
		if (open) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (open) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
