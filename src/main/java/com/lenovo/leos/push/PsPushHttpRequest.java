/*
 * Sends HTTP GET and POST requests and packs the status code, body text or body bytes into a
 * PsPushHttpReturn for callers such as PsUserServerRequest. Every method holds a partial wake lock
 * for the whole exchange and releases it afterwards. The plain methods build a DefaultHttpClient
 * with 10-second connect and read timeouts and redirects enabled. The https-named methods use
 * AndroidHttpClient instead and close it in a finally block. On any exception the text methods
 * return an empty body and reader, and only the https methods and executeHttpGetInputStream set
 * code -1.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.PowerManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * http请求
 */
public class PsPushHttpRequest {
	private static final String TAG = "RK_PUSHSDK";
	/**
	 * Connect and socket-read timeout in milliseconds (10 s); only the DefaultHttpClient methods
	 * apply it.
	 */
	private static final int DEFAULTTIMEOUT = 10000;

	/**
	 * The flag is not stored: the transport is chosen by which method the caller invokes, not by
	 * this argument.
	 */
	public PsPushHttpRequest(boolean bHttps) {

	}

	/**
	 * On failure ret.code is not assigned here, so it keeps whatever PsPushHttpReturn starts with
	 * rather than the -1 the https methods set.
	 */
	public PsPushHttpReturn executeHttpPost(Context con, String url,String post, String contenttype) {
		PsPushHttpReturn ret = new PsPushHttpReturn();

		if (PsLogUtil.getDebugLevel(con) > 0) {
			Log.i(TAG, "URL: " + url);
			Log.i(TAG, "POST: " + post);
		}
                
		PowerManager pm = (PowerManager)con.getSystemService(Context.POWER_SERVICE); 
	    // The partial wake lock keeps the CPU running while the request blocks, so device sleep
	    // cannot stall it; it is released after the try/catch on both the success and exception
	    // paths.
	    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSetting");
	    
	    wl.acquire();
	    
		DefaultHttpClient httpClient = null;

		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, DEFAULTTIMEOUT);
			HttpConnectionParams.setSoTimeout(params,DEFAULTTIMEOUT);
			// Redirects are followed automatically, so the code returned is the final response's,
			// not a 3xx.
			HttpClientParams.setRedirecting(params, true);
			httpClient = new DefaultHttpClient(params);
			
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", contenttype);
	
			// The body is sent as plain text with the library's default charset; the Content-Type
			// header above is the caller's string and is set separately.
			StringEntity reqEntity = new StringEntity(post);
			
			httppost.setEntity(reqEntity);
			
			HttpResponse response = httpClient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();

			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "ResponseCode: " + String.valueOf(code));

			// The entity must be read fully before the connection manager is shut down below,
			// because shutdown closes the underlying stream.
			String body = EntityUtils.toString(response.getEntity());

			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "Responsebody: " + body);
			
			// Reached only on success; the exception path skips this shutdown.
			httpClient.getConnectionManager().shutdown();

			ret.code = code;
			ret.body = body;
			// The reader wraps the same text so callers can hand it straight to an XML parser
			// without another request.
			ret.reader = new StringReader(body);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers always get a non-null body and reader, so parsing code can run without null
			// checks; it simply sees empty input.
			ret.body = "";
			ret.reader = new StringReader("");
		} 
		
		wl.release();
		
		return ret;
	}

	/**
	 * GET counterpart of executeHttpPost, with the same timeouts, wake lock and failure handling,
	 * including the unassigned code on exceptions.
	 */
	public PsPushHttpReturn executeHttpGet(Context con,String url) {
		PsPushHttpReturn ret = new PsPushHttpReturn();

		if (PsLogUtil.getDebugLevel(con) > 0)
			Log.i(TAG, "URL: " + url);

		PowerManager pm = (PowerManager) con
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSetting");

		wl.acquire();

		DefaultHttpClient httpClient = null;

		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, DEFAULTTIMEOUT);
			HttpConnectionParams.setSoTimeout(params, DEFAULTTIMEOUT);
			HttpClientParams.setRedirecting(params, true);
			httpClient = new DefaultHttpClient(params);

			HttpGet httpget = new HttpGet(url);

			HttpResponse response = httpClient.execute(httpget);
			int code = response.getStatusLine().getStatusCode();

			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "ResponseCode: " + String.valueOf(code));

			String body = EntityUtils.toString(response.getEntity());

			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "Responsebody: " + body);

			httpClient.getConnectionManager().shutdown();

			ret.code = code;
			ret.body = body;
			ret.reader = new StringReader(body);
		} catch (Exception e) {
			e.printStackTrace();
			ret.body = "";
			ret.reader = new StringReader("");
		} 

		wl.release();

		return ret;
	}
	
	/**
	 * Returns the response as raw bytes wrapped in a stream, for content that should not be
	 * decoded as text.
	 */
	public PsPushHttpReturn executeHttpGetInputStream(Context con,String url) {
		PsPushHttpReturn ret = new PsPushHttpReturn();
		// Preset so that any exception leaves code at -1.
		ret.code = -1;

		if (PsLogUtil.getDebugLevel(con) > 0)
			Log.i(TAG, "URL: " + url);

		PowerManager pm = (PowerManager) con
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSetting");

		wl.acquire();

		DefaultHttpClient httpClient = null;

		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, DEFAULTTIMEOUT);
			HttpConnectionParams.setSoTimeout(params, DEFAULTTIMEOUT);
			HttpClientParams.setRedirecting(params, true);
			httpClient = new DefaultHttpClient(params);

			HttpGet httpget = new HttpGet(url);

			HttpResponse response = httpClient.execute(httpget);
			int code = response.getStatusLine().getStatusCode();

			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "ResponseCode: " + String.valueOf(code));

			byte[] buff = EntityUtils.toByteArray(response.getEntity());

			httpClient.getConnectionManager().shutdown();

			ret.code = code;
			ret.stream = new ByteArrayInputStream(buff);
		} catch (Exception e) {
			e.printStackTrace();
			byte[] buff = new byte[1];
			// On failure the stream holds one zero byte rather than nothing, so callers must check
			// code before trusting the stream.
			ret.stream = new ByteArrayInputStream(buff);
		}
		wl.release();
		return ret;
	}

	/**
	 * AndroidHttpClient with user agent "Android-Push/0.1" applies its own timeouts, not
	 * DEFAULTTIMEOUT; it does not enable redirects here as the plain methods do.
	 */
	public PsPushHttpReturn executeHttpsPost(Context con, String url, String post, String contentType) {
		PsPushHttpReturn ret = new PsPushHttpReturn();

		if (PsLogUtil.getDebugLevel(con) > 0) {
			Log.i(TAG, "URL: " + url);
			Log.i(TAG, "POST: " + post);
		}

		PowerManager pm = (PowerManager) con.getSystemService(Context.POWER_SERVICE); 
	    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSDK");

	    wl.acquire();
				
		AndroidHttpClient httpClient = null;
		try {
		    httpClient = AndroidHttpClient.newInstance("Android-Push/0.1");
			
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", contentType);
			
			StringEntity reqEntity = new StringEntity(post);
			httppost.setEntity(reqEntity);
			
			HttpResponse response = httpClient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();

			String body = EntityUtils.toString(response.getEntity());
			
			ret.code = code;
			ret.body = body;
			ret.reader = new StringReader(body);

			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "ResponseCode: " + String.valueOf(code));
			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "Responsebody: " + body);
		} catch (Exception e) {
			e.printStackTrace();
			// -1 marks a transport failure; PsUserServerRequest retries exactly once when it sees
			// this value.
			ret.code = -1;
			ret.body = "";
			ret.reader = new StringReader("");
		} finally {
			// Closing in finally frees the client on every path, including exceptions thrown
			// before execute returns.
			if (httpClient != null)
				httpClient.close();
		}

	    wl.release(); 

		return ret;
	}

	/**
	 * GET counterpart of executeHttpsPost with the same client, -1 failure code and finally close.
	 */
	public PsPushHttpReturn executeHttpsGet(Context con, String url) {
		PsPushHttpReturn ret = new PsPushHttpReturn();

		if (PsLogUtil.getDebugLevel(con) > 0)
			Log.i(TAG, "URL: " + url);

		PowerManager pm = (PowerManager) con.getSystemService(Context.POWER_SERVICE); 
	    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSDK");

	    wl.acquire();
				
		AndroidHttpClient httpClient = null;
		try {
		    httpClient = AndroidHttpClient.newInstance("Android-Push/0.1");
			
			HttpGet httpget = new HttpGet(url);
			
			HttpResponse response = httpClient.execute(httpget);
			int code = response.getStatusLine().getStatusCode();

			String body = EntityUtils.toString(response.getEntity());
			
			ret.code = code;
			ret.body = body;
			ret.reader = new StringReader(body);

			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "ResponseCode: " + String.valueOf(code));
			if (PsLogUtil.getDebugLevel(con) > 0)
				Log.i(TAG, "Responsebody: " + body);
		} catch (Exception e) {
			e.printStackTrace();
			ret.code = -1;
			ret.body = "";
			ret.reader = new StringReader("");
		} finally {
			if (httpClient != null)
				httpClient.close();
		}

	    wl.release(); 

		return ret;
	}
}
