/*
 * Subscribes to, unsubscribes from and lists push channels for a service id by sending HTTP GET
 * requests to the servers returned for that id, one after another, until one answers 200. Each
 * method first fetches a ticket from the authentication service and sends it as the lpsst
 * parameter. On a 401 it forces a new ticket and retries the same server once. Success updates the
 * local channel table, or parses the category reply, and failures leave a code in the shared
 * static error field.
 */
package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * PsChannelManagement 订阅管理
 * 
 * @hide SDK
 */
public class PsChannelManagement {
	/**
	 * Shared by all three methods and overwritten by each failure. It is never cleared on success,
	 * so after a true result it may still hold an earlier failure's code. Paths that log a null
	 * ticket leave it unchanged.
	 */
	private  static String ErrCode = null;
	
	// 获取错误码，在前面的接口返回false时使用
	public static String getErrorCode()
	{
		return ErrCode;
	}
	
	private static void setErrorCode(String Err)
	{
		ErrCode = Err;
	}
	
	/**
	 * 增加订阅
	 * <p>
	 * 注意：可能因为网络，服务器或客户端问题而导致增加订阅的操作失败
	 * 
	 * @param sid
	 *            推送服务的ID
	 * @param cid
	 *            分类标识ID(Channal ID)
	 * @return 订阅 true 成功 false 失败
	 * @see PsChannelManagement#subscribe(Context, String, String)
	 * @see PsChannelManagement#queryCategory(Context, String)
	 * @see PsChannelManagement#unsubscribe(Context, String, String)
	 */
	public static boolean subscribe(Context context, String sid, String cid) {
		//获取平台服务器地址
		Vector<String> vSrv = PsServerInfo.queryServerUrlV(context, sid);
		// With no server address, no request can be made, so the error code is taken from the
		// server-info lookup instead.
		if(vSrv == null || vSrv.size() == 0)
		{
			setErrorCode(PsServerInfo.getLastError());
			return false;
		}
		// The ticket is fetched here with false, and fetched again with true only after a 401
		// response.
		String ret = null;
		//获取平台服务器鉴权服务器返回的令牌字符串
		ret = PsAuthenService.getStData(context, "pushcontent.lps.lenovo.com", false);
		if(ret == null)
		{
			Log.e("PsChannelManagement", "Critical Error, ticket == null when subscribe");
			return false;
		}
		// A ticket starting with "USS-0" is an error reply and no request is sent. For example,
		// "USS-0123" stores "123" as the error code.
		if(ret.substring(0, 5).equals("USS-0"))
		{
			setErrorCode(ret.substring(5));
			return false;
		}
		
		Integer state=0;
		
		// Servers are tried in list order. The loop stops early only on success or on a bad
		// refreshed ticket, so after a full pass the error code reflects the last server tried.
		for(int j=0;j<vSrv.size();j++)
		{
			try
			{
				HttpParams httpParams=new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
				
				// The printed URL leaves out the ticket, so only the ticket-free form reaches
				// stdout.
				String strurl=vSrv.get(j)+"1.0/subscribe?cid="+cid+"&lpsst="+ret;
				System.out.println(vSrv.get(j)+"1.0/subscribe?cid="+cid);
				HttpGet httpget = new HttpGet(strurl);
				HttpResponse response = httpClient.execute(httpget);
				int status_code=response.getStatusLine().getStatusCode();
				state=status_code;
				// The connection manager is shut down after the first response. The 401 branch
				// below then runs a second execute on a new client.
				httpClient.getConnectionManager().shutdown();
				
				// A 200 sets state "1" on the channel row matching this sid and cid. The update
				// count is ignored, so true is returned even when no local row matched.
				if(status_code==200){
					//更新channel表数据
					ContentValues values = new ContentValues();
					values.put("state", "1");
					context.getContentResolver().update(ContentManagerApi.URI_CHANNEL, values, "sid=? AND cid=? ", new String[] {sid,cid});
					return true;
				}
				else if(status_code==401){
					// The refreshed ticket replaces ret, so any servers tried later in the loop
					// also receive it.
					ret = PsAuthenService.getStData(context, "pushcontent.lps.lenovo.com", true);
					if(ret == null)
					{
						Log.e("PsChannelManagement", "Critical Error, ticket == null when subscribe");
						return false;
					}
					// A refreshed error ticket ends the whole call, not just the attempt on this
					// server.
					if(ret.substring(0, 5).equals("USS-0"))
					{
						setErrorCode(ret.substring(5));
						return false;
					}
					strurl=vSrv.get(j)+"1.0/subscribe?cid="+cid+"&lpsst="+ret;
					System.out.println(vSrv.get(j)+"1.0/subscribe?cid="+cid);
					httpget = new HttpGet(strurl);
					httpClient = new DefaultHttpClient(httpParams);
					response = httpClient.execute(httpget);
					status_code=response.getStatusLine().getStatusCode();
					state=status_code;
					httpClient.getConnectionManager().shutdown();
					if(status_code==200){
						//更新channel表数据
						ContentValues values = new ContentValues();
						values.put("state", "1");
						context.getContentResolver().update(ContentManagerApi.URI_CHANNEL, values, "sid=? AND cid=? ", new String[] {sid,cid});
						return true;
					}
					else{
						// A second non-200 reply records its status and moves on to the next
						// server without another refresh.
						setErrorCode(state.toString());
					}	
				}
				else
				{
					// Any other status is stored as text, for example 500 becomes "500", and the
					// next server is tried.
					setErrorCode(state.toString());
				}
			}catch(Exception e)
			{
				// Exceptions from the request or the table update record "-1", and the loop
				// continues with the next server.
				if(e != null)
					Log.e("PsChannelManagement", e.getMessage());
				setErrorCode("-1");
			}
		}
		return false;
	}

	/**
	 * 删除订阅
	 * 
	 * @param sid
	 *            推送服务的ID
	 * @param cid
	 *            分类标识(Channal ID) 
	 * @return 删除订阅 true 成功 false 失败
	 * @see PsChannelManagement#subscribe(Context, String, String)
	 * @see PsChannelManagement#queryCategory(Context, String) 
	 * @see PsChannelManagement#unsubscribe(Context, String, String) 
	 */
	public static boolean unsubscribe(Context context, String sid, String cid){
		//获取平台服务器地址
		Vector<String> vSrv = PsServerInfo.queryServerUrlV(context, sid);
		if(vSrv == null || vSrv.size() == 0)
		{
			setErrorCode(PsServerInfo.getLastError());
			return false;
		}
		String ret = null;
		//获取平台服务器鉴权服务器返回的令牌字符串
		ret = PsAuthenService.getStData(context, "pushcontent.lps.lenovo.com", false);
		if(ret == null)
		{
			Log.e("PsChannelManagement", "Critical Error, ticket == null when unsubscribe");
			return false;
		}
		if(ret.substring(0, 5).equals("USS-0"))
		{
			setErrorCode(ret.substring(5));
			return false;
		}
		Integer state=0;
		int status_code=-1;
		
		// Follows the same steps as subscribe. Only the "unsubscribe" path and the state value
		// written on success differ.
		for(int j=0;j<vSrv.size();j++)
		{
			try
			{
				//从服务器端删除订阅
				HttpParams httpParams=new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
				String strurl=vSrv.get(j)+"1.0/unsubscribe?cid="+cid+"&lpsst="+ret;
				System.out.println(vSrv.get(j)+"1.0/unsubscribe?cid="+cid);
				HttpGet httpget = new HttpGet(strurl);
				HttpResponse response = httpClient.execute(httpget);
				status_code=response.getStatusLine().getStatusCode();
				state=status_code;
				httpClient.getConnectionManager().shutdown();
				// Success writes state "0", the opposite of subscribe's "1", for the matching sid
				// and cid row.
				if(status_code==200){	
					//更新channel表数据
					ContentValues values = new ContentValues();
					values.put("state", "0");
					context.getContentResolver().update(ContentManagerApi.URI_CHANNEL, values, "sid=? AND cid=? ", new String[] {sid,cid});
					return true;
				}
				else if(status_code==401){
					ret = PsAuthenService.getStData(context, "pushcontent.lps.lenovo.com", true);
					if(ret == null)
					{
						Log.e("PsChannelManagement", "Critical Error, ticket == null when unsubscribe");
						return false;
					}
					if(ret.substring(0, 5).equals("USS-0"))
					{
						setErrorCode(ret.substring(5));
						return false;
					}
					strurl=vSrv.get(j)+"1.0/unsubscribe?cid="+cid+"&lpsst="+ret;
					System.out.println(vSrv.get(j)+"1.0/unsubscribe?cid="+cid);
					httpget = new HttpGet(strurl);
					httpClient = new DefaultHttpClient(httpParams);
					response = httpClient.execute(httpget);
					status_code=response.getStatusLine().getStatusCode();
					state=status_code;
					httpClient.getConnectionManager().shutdown();
					if(status_code==200){	
						//更新channel表数据
						ContentValues values = new ContentValues();
						values.put("state", "0");
						context.getContentResolver().update(ContentManagerApi.URI_CHANNEL, values, "sid=? AND cid=? ", new String[] {sid,cid});
						return true;
					}
					else{
						setErrorCode(state.toString());
					}	
				}
				else
					setErrorCode(state.toString());
			}catch(Exception e){
				if(e != null)
					Log.e("PsChannelManagement", e.getMessage());
				setErrorCode("-1");
			}
		}
		return false;
	};

	/**
	 * 查看分类
	 * 
	 * @param sid
	 *            推送服务的ID
	 * @return 获取的分类列表
	 * @see PsChannelManagement#subscribe(Context, String, String)
	 * @see PsChannelManagement#queryCategory(Context, String) 
	 * @see PsChannelManagement#unsubscribe(Context, String, String) 
	 */
	public static Vector<ContentValues> queryCategory(Context context, String sid){
		//获取平台服务器地址
		Vector<String> vSrv = PsServerInfo.queryServerUrlV(context, sid);
		if(vSrv == null || vSrv.size() == 0)
		{
			setErrorCode(PsServerInfo.getLastError());
			return null;
		}
		String ret = null;
		ret = PsAuthenService.getStData(context, "pushcontent.lps.lenovo.com", false);
		if(ret == null)
		{
			Log.e("PsChannelManagement", "Critical Error, ticket == null when queryCategory");
			return null;
		}
		// Unlike the other two methods, an error ticket here only records its code. The loop still
		// runs and sends that string as lpsst, and any non-200 reply or exception then overwrites
		// the code.
		if(ret.substring(0, 5).equals("USS-0"))
		{
			setErrorCode(ret.substring(5));
		}
		
		String xmlData = null;
		Integer state=0;
		int status_code=-1;
		
		for(int j=0;j<vSrv.size();j++){
			try{
				HttpParams httpParams=new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
				String strurl=vSrv.get(j)+"1.0/querycategory?lpsst="+ret;
				System.out.println(vSrv.get(j)+"1.0/querycategory");
				HttpGet httpget = new HttpGet(strurl);
				HttpResponse response = httpClient.execute(httpget);
				// The body is read before the status check and before shutdown, because reading it
				// needs the connection that shutdown releases. A non-200 body is read and then
				// discarded.
				xmlData=EntityUtils.toString(response.getEntity());
				status_code=response.getStatusLine().getStatusCode();
				state=status_code;
				httpClient.getConnectionManager().shutdown();
				if(status_code==200){
					// The parser's result is returned unchanged. After a 200, no further servers
					// are tried, whatever the parse yields.
					return ChannelList.parseCatagory(context, xmlData, sid);
				}
				else if(status_code==401){
					ret = PsAuthenService.getStData(context, "pushcontent.lps.lenovo.com", true);
					if(ret == null)
					{
						Log.e("PsChannelManagement", "Critical Error, ticket == null when queryCategory");
						return null;
					}
					if(ret.substring(0, 5).equals("USS-0"))
					{
						setErrorCode(ret.substring(5));
					}
					strurl=vSrv.get(j)+"1.0/querycategory?lpsst="+ret;
					System.out.println(vSrv.get(j)+"1.0/querycategory");
					httpget = new HttpGet(strurl);
					httpClient = new DefaultHttpClient(httpParams);
					response = httpClient.execute(httpget);
					xmlData=EntityUtils.toString(response.getEntity());
					status_code=response.getStatusLine().getStatusCode();
					state=status_code;
					httpClient.getConnectionManager().shutdown();
					if(status_code==200){
						return ChannelList.parseCatagory(context, xmlData, sid);
					}
					else{
						setErrorCode(state.toString());
					}	
				}
				else
				{
					setErrorCode(state.toString());
				}
			}catch(Exception e)
			{
				if(e != null)
					Log.e("PsChannelManagement", e.getMessage());
				// This is the same "-1" code as elsewhere, but written to the field directly
				// instead of through setErrorCode.
				ErrCode = "-1";
			}
		}
		return null;
	}
}
