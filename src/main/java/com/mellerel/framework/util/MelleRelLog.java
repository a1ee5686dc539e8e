/*
 * Switchable wrapper over android.util.Log. A single static flag, off by default, gates both the
 * debug and error methods, and MelleRelOpenApi.isOpenLog sets it for the whole process.
 */
package com.mellerel.framework.util;

import android.util.Log;

/**
 * Platform log; silent until MelleRelOpenApi.isOpenLog(true).
 */
public class MelleRelLog {

	/**
	 * Static and shared by every caller, so turning logging on or off applies to all tags at once.
	 */
	private static boolean open = false;

	public static void setOpenLog(boolean isOpen) {
		open = isOpen;
	}

	public static void d(String tag, String msg) {
		if (open) {
			// String.valueOf turns a null message into the text "null", so Log never receives a
			// null message.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (open) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
