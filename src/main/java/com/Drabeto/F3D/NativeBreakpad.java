/*
 * Loads the native breakpad library once at class load, points it at a dump directory through
 * init, and later uploads the newest .dmp file from that directory by HTTP PUT. The report URL
 * template, app name, version and extra user text sit in static fields shared by all callers, so
 * the Set* methods must run before dcb to affect an upload. dcb builds the target URL, appends an
 * MD5 check value, uploads the dump, deletes it only on HTTP 200, then sends any user data as a
 * .txt beside it.
 */
package com.Drabeto.F3D;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NativeBreakpad {
	static private String TAG = "sampledev";
	static private String mDumpFileDir = "";
	static private String mErrorUrl = "";
	static private String mAppName  = "Unknown";
	static private String mAppVersion  = "0.0.0"; 
	static private String mReportUserdata  = ""; 
	/**
	 * Set by the static initializer; init stops early when it is false.
	 */
	static private boolean loadBreakpadSuccess = false;
	
	static {
        // Catching Throwable covers UnsatisfiedLinkError, so a missing library still lets the
        // class load, and init then returns false.
        try {
        	System.loadLibrary("breakpad");
        	loadBreakpadSuccess = true;
        } catch ( Throwable e ) {
        	loadBreakpadSuccess = false;
        	Log.e(TAG, "fail to load breakpad");
        }
	}
	
	static public boolean init(String dumpFileDir) {
		boolean success = false;
		
		// A null or empty dir, or a failed library load, leaves mDumpFileDir unchanged and returns
		// false.
		if ( TextUtils.isEmpty(dumpFileDir) ) {
			Log.e(TAG, "dumpFileDir can not be empty");
		} else if ( !loadBreakpadSuccess ) {
			
		} else {
			mDumpFileDir = dumpFileDir;
			
			File f = new File(dumpFileDir);
			if (!f.exists()) { 
				f.mkdirs(); 
			}			
			int rc = nativeInit(dumpFileDir);
			// Only a positive native result counts as success; 0 or below returns false even
			// though mDumpFileDir is already stored.
			if ( rc > 0 ) {
				success = true;
			}
		}
		
		return success;
	}
	
	/**
	 * Returns the lowercase 32-character hex MD5 of the input's UTF-8 bytes, or null if either
	 * exception is caught.
	 */
	public static String stringToMD5(String input){
		String MD5Result = null;
		byte[] result = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			result = md.digest(input.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return MD5Result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return MD5Result;
		}
		StringBuilder stringBuilder = new StringBuilder(result.length * 2);
		for (byte data : result) {
			// Pads bytes below 0x10, so 0x0A becomes "0a" rather than "a", keeping two characters
			// per byte.
			if ((data & 0xFF) < 0x10) {
				stringBuilder.append("0");
			}
			stringBuilder.append(Integer.toHexString(data & 0xFF));
		}
		MD5Result = stringBuilder.toString();
		return MD5Result;
	}
	 
	/**
	 * Builds a new client with its own connection manager on each call; only the "http" scheme is
	 * registered, so an https URL makes execute throw and upload return false.
	 */
	private static HttpClient getHttpClient() {
        final HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        // This 5 s limit is for obtaining a pooled connection, separate from the connect and read
        // timeouts below.
        ConnManagerParams.setTimeout(httpParams, 5000L);

        // Set the timeout in milliseconds until a connection is established.
        int timeout = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
        // the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParams,
                timeout);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));

        final ClientConnectionManager cm = new ThreadSafeClientConnManager(
                httpParams, schemeRegistry);
        
        return new DefaultHttpClient(cm, httpParams);
  }
	
	/**
	 * Returns true only for status 200; a null URL, any other status or any exception gives false.
	 */
	public static boolean upload(String serverurl, HttpEntity data) {
        boolean success = false;

        if ( serverurl != null ) {
	        try {
	            HttpPut httpPut = new HttpPut(serverurl);
	            System.out.println("Upload to " + serverurl);
	            httpPut.setEntity(data);
	            
	            HttpClient httpClient = getHttpClient();
	            
	            HttpResponse httpResponse = httpClient.execute(httpPut);
	            
	            int respCode = httpResponse.getStatusLine().getStatusCode();
	            if (respCode != HttpStatus.SC_OK) {
	                System.out.println("Upload error, HTTP code " + respCode);
	            } else {
	                System.out.println("Upload finish, HTTP code " + respCode);
                    success = true;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }

        return success;
    }
	
	// Uploads the most recently modified dump file (and the user data, if any)
	static public void dcb() {
		File dir = new File(mDumpFileDir);
		File[] files = dir.listFiles();
		
		// Picks the newest .dmp by lastModified; the strict comparison means ties keep the earlier
		// index and a file whose time is 0 is never chosen.
		int latestindex = -1;
		long latestmodify = 0;
		for ( int index = 0; index < files.length; index++ ) {
			File f = files[index];
			String filename = f.getName();
			if ( filename.endsWith(".dmp") ) {
				long modify = f.lastModified();
				if ( latestmodify < modify ) {
					latestmodify = modify;
					latestindex = index;
				}
			}
		}
		
		if ( latestindex != -1 ) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss(SSSS)");
			String timestr = sdf.format(new Date(System.currentTimeMillis()));
			
			String reportUrl = "";
			
			// With no custom URL a default path of name, version and timestamp is used; otherwise
			// the {appname}, {appversion} and {time} placeholders are filled in.
			if ( mErrorUrl.isEmpty() ) {
				reportUrl = "http://report.vendor.example:8111/log/" + mAppName + "/" + mAppVersion + "/" + timestr + ".dmp";
			} else {
				mErrorUrl = mErrorUrl.replace("{appname}", mAppName);
				mErrorUrl = mErrorUrl.replace("{appversion}", mAppVersion);
				reportUrl = mErrorUrl.replace("{time}", timestr);
			}
			
			// The md5 value hashes the same name, version and timestamp that form the path, plus a
			// fixed suffix.
			reportUrl += "?md5=" + stringToMD5(mAppName + "_" + mAppVersion + "_" + timestr + ".dmp_sampledevreport");
			
			if ( upload(reportUrl, new FileEntity(files[latestindex], "binary/octet-stream")) ) {
				// The dump is removed only after HTTP 200; a failed upload leaves it in place for
				// a later dcb call.
				files[ latestindex ].delete();
			}

			if ( !mReportUserdata.isEmpty() ) {
				try {
					// Every ".dmp" in the URL becomes ".txt"; the user data is sent whether or not
					// the dump upload succeeded.
					upload(reportUrl.replace(".dmp", ".txt"), new StringEntity(mReportUserdata));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
			
		}
	}
	
	/**
	 * Provided by the breakpad library; init treats a result above 0 as success.
	 */
	static private native int nativeInit(String dumpFileDir);
	
	public static void SetErrorUrl(String url) {
		mErrorUrl = url;
	}
	
	/**
	 * An empty appname keeps the previous name, initially "Unknown", while appversion is stored
	 * even when empty.
	 */
	public static void SetAppHeader(String appname, String appversion) {
		mAppVersion = appversion;
		if ( !appname.isEmpty() ) {
			mAppName = appname;
		} 
	}
	
	/**
	 * An empty string skips the .txt upload in dcb.
	 */
	public static void SetReportUserdata(String userdata) {
		mReportUserdata = userdata;
	}
}
