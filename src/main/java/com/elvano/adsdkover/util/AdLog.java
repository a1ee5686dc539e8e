package com.elvano.adsdkover.util;

import com.mellerel.framework.util.MelleRelLog;

/**
 * Ad layer log: the platform's log, silent until MelleRelOpenApi.isOpenLog(true).
 */
public class AdLog {

	public static void d(String tag, String msg) {
		MelleRelLog.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		MelleRelLog.e(tag, msg);
	}
}
