/*
 * Turns a "|" separated key/value list into a query string on the monitor URL and sends an HTTP
 * GET from a new background thread, returning 0 at once whatever happens.
 */
package com.Drabeto.F3D;

import android.net.Uri;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SDKstatistics {
	static private String mUrl = "http://datarep.vendor.example:8010/monitor?";
	static public int command(final String input) {
		new Thread(new Runnable() {
			@Override
			public void run() {
			    try {
			    	String url = mUrl;
			    	
				    // Even positions become keys and odd ones values: "a|1|b|2" gives "a=1&b=2",
				    // and an odd count leaves a trailing "key=". Each part goes through
				    // Uri.encode.
				    String[] parts = input.split("\\|");
				    for ( int i = 0; i < parts.length; i++ ) {
				    	if ( i % 2 == 0 ) {
				    		url = url + Uri.encode(parts[i], "UTF-8") + "=";
				    	} else {
					    	if ( i == parts.length - 1) {
					    		url = url + Uri.encode(parts[i], "UTF-8");
					    	} else {
					    		url = url + Uri.encode(parts[ i ], "UTF-8") + "&";
					    	} 
				    	}
				    }
	
			    	// The response is never read and exceptions are only printed, so callers
			    	// cannot tell whether the request succeeded.
			    	HttpGet httpGet = new HttpGet(url);
			    	DefaultHttpClient httpclient = new DefaultHttpClient();
			    	httpclient.execute(httpGet);
			    } catch (Exception e) {
			  	   e.printStackTrace(); 
			  	} 
			} 
		} ).start();
		return 0;
	}

	/**
	 * Affects later command calls; the pairs are appended straight after this URL, as with the
	 * default ending in "?".
	 */
	public static void SetMonitorUrl(String url) {
		mUrl = url;
	}

}
