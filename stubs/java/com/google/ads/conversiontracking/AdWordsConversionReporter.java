// Stand-in for Google's AdWords conversion tracking library: the real one reports a conversion
// (conversion id, label, value) to Google. This one logs it and keeps it in `events`.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {
	private static final String TAG = "AdWordsConversion";

	/** Each reported conversion as "conversionId/label=value". */
	public static final List<String> events = new ArrayList<String>();

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		Log.d(TAG, "reportWithConversionId " + conversionId + " label=" + label + " value=" + value + " repeatable=" + isRepeatable);
		events.add(conversionId + "/" + label + "=" + value);
	}
}
