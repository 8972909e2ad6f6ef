package com.lenovo.leos.push;

import android.content.Context;

import java.util.UUID;

/**
 * 用户服务器请求
 */
public class PsUserServerRequest {
	/**
	 * Shared by all static methods; PsPushHttpRequest has no instance fields, so concurrent
	 * callers don't interfere through it.
	 */
	private static PsPushHttpRequest mRequest = new PsPushHttpRequest(true);
	/**
	 * Every POST body below is name=value pairs joined by "&", matching this type.
	 */
	private static final String CONTENTTYPE = "application/x-www-form-urlencoded";
	
	public PsUserServerRequest() {
		super();
	}
	
	/*
	 * 产生密码
	 */
	private static String getPasswd(Context context) {
		// Builds a 48-character password: the 32 UUID characters, then the first 16 characters of
		// a hash over the device-id hash pieces wrapped around those UUID characters.
		String rand_string, did_string;		
		UUID uuid = UUID.randomUUID();
		String[] rand = uuid.toString().split("-");

		// Joining the five groups drops the hyphens: 8+4+4+4+12 = 32 characters, new at random on
		// each call.
		rand_string = rand[0] + rand[1] + rand[2] + rand[3] + rand[4];
		
		did_string = PsDeviceInfo.getDeviceId(context);
		
		MD5PasswordEncoder firstEncoder = MD5PasswordEncoder.instance();
		
		String didmd5_string = firstEncoder.encode(did_string);
		// Takes 7 characters (0–6) and 8 characters (7–14) of the device-id hash, so its encoding
		// must be at least 15 characters long.
		String src_string = didmd5_string.substring(0, 7) + rand_string + didmd5_string.subSequence(7, 15);
		
		MD5PasswordEncoder secondEncoder = MD5PasswordEncoder.instance();
		String srcmd5_string = secondEncoder.encode(src_string);
		
		// For example, 32 UUID characters plus 16 hash characters gives 48.
		String passwd_string = rand_string + srcmd5_string.substring(0, 16);
				
		return passwd_string;
	}
	
	/*
	 * 注册账号
	 */
	public static String registerAccount(Context context){
		// 获得IMEI
		String imei = PsDeviceInfo.getDeviceId(context);
		// Error strings are returned in place of server data, so callers tell failure apart by the
		// returned text.
		if (imei == null)
		{
		    return "USS-0201";
		}

		// 产生16以上字母加数字组成的密码
		String passwd = getPasswd(context);
		if (passwd == null)
		{
			return "USS-0202";
		}
				
		// The API path is appended directly to the base URL returned for "uss".
		String userServer = PsServerInfo.queryServerUrl(context,"uss");

		String urlData = userServer + "accounts/1.2/pid/new?" +
		                 "deviceidtype=" + PsDeviceInfo.getDeviceidType(context) +
	                     "&deviceid=" + imei;

		String postData = 
			"password=" + passwd +
		            "&lang=" + PsDeviceInfo.getLanguage(context) +
		            "&devicecategory=" + PsDeviceInfo.getDeviceCategory(context) +
		            "&devicevendor=" + PsDeviceInfo.getDeviceVendor(context) +
		            "&devicefamily=" + PsDeviceInfo.getDeviceFamily(context) +
		            "&devicemodel=" + PsDeviceInfo.getDeviceModel(context) + 
		            "&source=" + PsDeviceInfo.getSource(context);

		String imsi = PsDeviceInfo.getSubscriberId(context);
		if (imsi != null)
		{
			postData += "&imsi=" + imsi;
		}

		PsPushHttpReturn ret = null;
		
		// Only the https methods set -1 on failure, so the single retry exists only on this
		// branch; plain http makes one attempt.
		if (urlData.startsWith("https://"))
		{
			ret = mRequest.executeHttpsPost(context,urlData, postData, CONTENTTYPE);
			if (ret.code == -1)
				ret = mRequest.executeHttpsPost(context,urlData, postData, CONTENTTYPE);
		}
		else
		{
			ret = mRequest.executeHttpPost(context,urlData, postData, CONTENTTYPE);
		}
		
		String data = null;
		
		// On 200 the raw body is returned unparsed, unlike the other methods, which extract a
		// field and fall back to "USS-0200".
		if (ret.code == 200)
		{
			data = ret.body;
		}
		else
		{
            String message = PsXmlDataToolkit.parseFault(context,ret.reader);
            
            if (message == null)
            {
                // Without a parsable fault the status becomes the code, e.g. 404 gives "USS-0404".
                // After an exception, the https path's -1 gives "USS-0-1".
                data = "USS-0" + String.valueOf(ret.code);
            }
            else
            {
            	// A fault message is passed through only if its first three characters are "USS"
            	// in any letter case; otherwise the status-derived string is used.
            	if (message.substring(0, 3).equalsIgnoreCase("USS"))
            		data = message;
            	else
            		data = "USS-0" + String.valueOf(ret.code);
            }
		}

		return data;
	}
	
	public static String getTgtData(Context context){
		// 获得IMEI
		String imei = PsDeviceInfo.getDeviceId(context);
		if (imei == null)
		{
			return "USS-0201";
		}

		// An empty stored pid is treated the same as a missing one.
		String pid = PsPushUserData.getValue(context, PsPushUserData.SID_PUSS, PsPushUserData.CONF_USSUSERNAME);
		if (pid == null || pid.equalsIgnoreCase(""))
		{
			return "USS-0202";
		}
		
		String userServer = PsServerInfo.queryServerUrl(context,"uss");
		
		String urlData = userServer + "authen/1.2/tgt/pid/get?pid=" + pid;
		
		// The password is not null-checked, so a missing value is concatenated as the text "null".
		String passwd = PsPushUserData.getValue(context, PsPushUserData.SID_PUSS, PsPushUserData.CONF_USSPASSWORD);

		String postData = 
			"password=" + passwd +
			"&source=" + PsDeviceInfo.getSource(context) +
    		"&deviceidtype=" + PsDeviceInfo.getDeviceidType(context) +
            "&deviceid=" + imei +	
            "&devicecategory=" + PsDeviceInfo.getDeviceCategory(context) +
            "&devicevendor=" + PsDeviceInfo.getDeviceVendor(context) +
            "&devicefamily=" + PsDeviceInfo.getDeviceFamily(context) +
            "&devicemodel=" + PsDeviceInfo.getDeviceModel(context) +
            "&lang=" + PsDeviceInfo.getLanguage(context);

		String imsi = PsDeviceInfo.getSubscriberId(context);
		if (imsi != null)
		{
			postData += "&imsi=" + imsi;
		}

		PsPushHttpReturn ret = null;
		
		if (urlData.startsWith("https://"))
		{
			ret = mRequest.executeHttpsPost(context,urlData, postData, CONTENTTYPE);
			if (ret.code == -1)
				ret = mRequest.executeHttpsPost(context,urlData, postData, CONTENTTYPE);
		}
		else
		{
			ret = mRequest.executeHttpPost(context,urlData, postData, CONTENTTYPE);
		}
		
		String data = null;
		
		if (ret.code == 200)
		{
			// A 200 response with no TGT data in it becomes "USS-0200".
			data = PsXmlDataToolkit.parseTgtData(ret.reader);
			if (data == null)
				data = "USS-0200";
		}
		else
		{
            String message = PsXmlDataToolkit.parseFault(context,ret.reader);
            
            if (message == null)
            {
                data = "USS-0" + String.valueOf(ret.code);
            }
            else
            {
            	if (message.substring(0, 3).equalsIgnoreCase("USS"))
            		data = message;
            	else
            		data = "USS-0" + String.valueOf(ret.code);
            }
		}

		return data;
	}
	
	public static String getNewTgtData(Context context){
 		// Renewal needs TGT data already stored under SID_PUSS and CONF_USSTGTDATA; without it no
 		// request is sent.
 		String tgtData = PsPushUserData.getValue(context, PsPushUserData.SID_PUSS, PsPushUserData.CONF_USSTGTDATA);
		if (tgtData == null)
		{
			return "USS-0202";
		}
		
		String userServer = PsServerInfo.queryServerUrl(context,"uss");
		
		// This path uses API version 1.0, while the other requests in this file use 1.2.
		String urlData = userServer + "authen/1.0/tgt/renew";

		String postData =
			"lpstgt="  + tgtData +
			"&source=" + PsDeviceInfo.getSource(context) + 
            "&lang="   + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn ret = null;
		
		if (urlData.startsWith("https://"))
		{
			ret = mRequest.executeHttpsPost(context,urlData, postData, CONTENTTYPE);
			if (ret.code == -1)
				ret = mRequest.executeHttpsPost(context,urlData, postData, CONTENTTYPE);
		}
		else
		{
			ret = mRequest.executeHttpPost(context,urlData, postData, CONTENTTYPE);
		}
		
		String data = null;
		
		if (ret.code == 200)
		{
			data = PsXmlDataToolkit.parseNewTgtData(ret.reader);
			if (data == null)
				data = "USS-0200";
		}
		else
		{
            String message = PsXmlDataToolkit.parseFault(context,ret.reader);
            
            if (message == null)
            {
                data = "USS-0" + String.valueOf(ret.code);
            }
            else
            {
            	if (message.substring(0, 3).equalsIgnoreCase("USS"))
            		data = message;
            	else
            		data = "USS-0" + String.valueOf(ret.code);
            }
		}

		return data;
	}
	
	/**
	 * A GET request: the stored TGT data, the realm id rid, source and language all travel in the
	 * query string.
	 */
	public static String getStData(Context context, String rid){
 		String tgtData = PsPushUserData.getValue(context, PsPushUserData.SID_PUSS, PsPushUserData.CONF_USSTGTDATA);
		if (tgtData == null)
		{
			return "USS-0202";
		}
		
		String userServer = PsServerInfo.queryServerUrl(context,"uss");
		
		String urlData = userServer + "authen/1.2/st/get?" +
		                 "lpstgt=" + tgtData + 
		                 "&realm=" + rid + 
		                 "&source=" + PsDeviceInfo.getSource(context) +
                         "&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn ret = null;
		
		if (urlData.startsWith("https://"))
		{
			// Same single retry on -1 as the POST requests, using the https GET method.
			ret = mRequest.executeHttpsGet(context,urlData);
			if (ret.code == -1)
				ret = mRequest.executeHttpsGet(context,urlData);
		}
		else
		{
			ret = mRequest.executeHttpGet(context,urlData);
		}
		
		String data = null;
		
		if (ret.code == 200)
		{
			data = PsXmlDataToolkit.parseSTData(ret.reader);
			if (data == null)
				data = "USS-0200";
		}
		else
		{
            String message = PsXmlDataToolkit.parseFault(context,ret.reader);
            
            if (message == null)
            {
                data = "USS-0" + String.valueOf(ret.code);
            }
            else
            {
            	if (message.substring(0, 3).equalsIgnoreCase("USS"))
            		data = message;
            	else
            		data = "USS-0" + String.valueOf(ret.code);
            }
		}

		return data;
	}
}
