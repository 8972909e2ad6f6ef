/*
 * Talks to the account server registered under "uss" to register accounts, check passwords, fetch
 * and renew login tickets, get service tickets, change or reset passwords, log out, and store or
 * clear third-party tokens. Each method takes the base URL from PsServerInfo, device fields from
 * PsDeviceInfo and saved user values from PsPushUserData. It builds a form-encoded request and
 * sends it through one shared PsPushHttpRequest. Methods returning int give 0 on HTTP 200, or else
 * a numeric fault code. Methods returning String give the parsed payload, or else an error string
 * starting with "USS-0".
 */
package com.lenovo.leos.push;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PsUserServerRequestL {

	/**
	 * A single request object, created once with the flag true, is shared by every method. Calls
	 * from different threads all go through this same instance.
	 */
	private static PsPushHttpRequest mRequest = new PsPushHttpRequest(true);

	/**
	 * Sent as the content type of every POST, because each body is built as key=value pairs joined
	 * by '&'.
	 */
	private static final String CONTENTTYPE = "application/x-www-form-urlencoded";

	/**
	 * Name of the query parameter used when the account text contains "@".
	 */
	private static final String ACCOUNT_EMAIL = "email";

	/**
	 * Name of the query parameter used for any account without "@", such as a phone number.
	 */
	private static final String ACCOUNT_MSISDN = "msisdn";

	/**
	 * Percent-encodes a value as UTF-8 so characters like '&', '=' or spaces in user input cannot
	 * break the key=value layout. For example, "a b&c" becomes "a+b%26c". A null input returns
	 * null, and string concatenation then writes the word "null" into the request. UTF-8 is always
	 * present on the Java platform, so the fallback that returns the raw value does not normally
	 * run.
	 */
	private static String formEncode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	//account is email or phonenumber
	public static int registerAccount(Context context, String account, String password, String captcha_id, String captcha) {
		// No request is made without a device id. The method returns 201 straight away, and
		// getTgtData mirrors this case as "USS-0201".
		String deviceId = PsDeviceInfo.getDeviceId(context);
		if (deviceId == null) {
			return 201;
		}
		String accountType;
		if (account.contains("@")) {
			accountType = ACCOUNT_EMAIL;
		} else {
			accountType = ACCOUNT_MSISDN;
		}

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		// The account goes in the query string. The password, captcha and device details go in the
		// POST body.
		String urlData = URL + "accounts/1.2/user/new?" + accountType + "=" + formEncode(account);
		String postData = "password=" + formEncode(password) +
				"&t=" + formEncode(captcha_id) +
				"&c=" + formEncode(captcha) +
				"&lang=" + PsDeviceInfo.getLanguage(context) +
				"&source=" + PsDeviceInfo.getSource(context) +
				"&deviceidtype=" + PsDeviceInfo.getDeviceidType(context) +
				"&deviceid=" + deviceId +
				"&devicecategory=" + PsDeviceInfo.getDeviceCategory(context) +
				"&devicevendor=" + PsDeviceInfo.getDeviceVendor(context) +
				"&devicefamily=" + PsDeviceInfo.getDeviceFamily(context) +
				"&devicemodel=" + PsDeviceInfo.getDeviceModel(context);
		// The subscriber id is added only when the device reports one, and it is added without
		// form encoding.
		String imsi = PsDeviceInfo.getSubscriberId(context);
		if (imsi != null) {
			postData = postData + "&imsi=" + imsi;
		}

		PsPushHttpReturn response;
		int retCode;
		// The URL scheme picks HTTPS or HTTP. Only the HTTPS path retries, and only once, when the
		// first attempt returns code -1. The HTTP path sends once.
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		// A 200 maps to 0. Otherwise a fault code is read from the body. A code starting with
		// "USS" (any case) has its text after the fourth character parsed as a number, so
		// "USS-0105" gives 105. A missing or non-USS fault falls back to the HTTP status. The
		// parsing expects at least three characters and a numeric tail, or it throws.
		if (response.code == 200) {
			retCode = 0;
		} else {
			String errorCode = PsXmlDataToolkit.parseFault(context, response.reader);
			if (errorCode == null) {
				retCode = response.code;
			} else if (errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
				retCode = Integer.valueOf(errorCode.substring(4)).intValue();
			} else {
				retCode = response.code;
			}
		}

		return retCode;
	}

	/**
	 * 检验密码是否正确
	 */
	public static int getVerifyInfo(Context context, String account, String password) {
		String accountType;
		if (account.contains("@")) {
			accountType = ACCOUNT_EMAIL;
		} else {
			accountType = ACCOUNT_MSISDN;
		}

		// Same request and result flow as registerAccount, but it sends only the password,
		// language and source. No device id is needed.
		String URL = PsServerInfo.queryServerUrl(context, "uss");
		String urlData = URL + "accounts/1.2/v/getinfo?" + accountType + "=" + formEncode(account);
		String postData = "password=" + formEncode(password) +
				"&lang=" + PsDeviceInfo.getLanguage(context) +
				"&source=" + PsDeviceInfo.getSource(context);

		PsPushHttpReturn response;
		int retCode;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		if (response.code == 200) {
			retCode = 0;
		} else {
			String errorCode = PsXmlDataToolkit.parseFault(context, response.reader);
			if (errorCode == null) {
				retCode = response.code;
			} else if (errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
				retCode = Integer.valueOf(errorCode.substring(4)).intValue();
			} else {
				retCode = response.code;
			}
		}

		return retCode;
	}

	public static String getTgtData(Context context, String account, String password) {
		// A missing device id returns "USS-0201", the string form of registerAccount's 201.
		String deviceId = PsDeviceInfo.getDeviceId(context);
		if (deviceId == null) {
			return "USS-0201";
		}

		// Reads the push-side credentials. If either is null or empty,
		// PsUserServerToolkit.registerAccount is called and both are read again. They may still be
		// empty afterwards, which is why the checks below guard each one before adding it.
		String bindPid = PsPushUserData.getValue(context, "PushUser", "UserName");
		String pidPwd = PsPushUserData.getValue(context, "PushUser", "Password");
		if (bindPid == null || bindPid.equalsIgnoreCase("") || pidPwd == null || pidPwd.equalsIgnoreCase("")) {
			PsUserServerToolkit.registerAccount(context);
			bindPid = PsPushUserData.getValue(context, "PushUser", "UserName");
			pidPwd = PsPushUserData.getValue(context, "PushUser", "Password");
		}

		String accountType;
		if (account.contains("@")) {
			accountType = ACCOUNT_EMAIL;
		} else {
			accountType = ACCOUNT_MSISDN;
		}

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		String urlData = URL + "authen/1.2/tgt/user/get?" + accountType + "=" + formEncode(account);
		String postData = "password=" + formEncode(password) +
				"&source=" + PsDeviceInfo.getSource(context) +
				"&deviceidtype=" + PsDeviceInfo.getDeviceidType(context) +
				"&deviceid=" + deviceId +
				"&devicecategory=" + PsDeviceInfo.getDeviceCategory(context) +
				"&devicevendor=" + PsDeviceInfo.getDeviceVendor(context) +
				"&devicefamily=" + PsDeviceInfo.getDeviceFamily(context) +
				"&devicemodel=" + PsDeviceInfo.getDeviceModel(context) +
				"&lang=" + PsDeviceInfo.getLanguage(context);
		// bindpid and pidpwd are each sent only when non-empty, so a failed push registration
		// still allows the login request.
		if (bindPid != null && !bindPid.equalsIgnoreCase("")) {
			postData = postData + "&bindpid=" + formEncode(bindPid);
		}
		if (pidPwd != null && !pidPwd.equalsIgnoreCase("")) {
			postData = postData + "&pidpwd=" + formEncode(pidPwd);
		}
		String imsi = PsDeviceInfo.getSubscriberId(context);
		if (imsi != null) {
			postData = postData + "&imsi=" + imsi;
		}

		PsPushHttpReturn response;
		String retValue;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		// On 200 the ticket text comes from parseTgtData, and a parse failure becomes "USS-0200".
		// Other statuses return a USS fault string as-is. Otherwise they build "USS-0" plus the
		// status, so 500 gives "USS-0500" and a failed connection (-1) gives "USS-0-1".
		if (response.code == 200) {
			retValue = PsXmlDataToolkit.parseTgtData(response.reader);
			if (retValue == null) {
				retValue = "USS-0200";
			}
		} else {
			retValue = PsXmlDataToolkit.parseFault(context, response.reader);
			if (retValue == null) {
				retValue = "USS-0" + String.valueOf(response.code);
			} else if (!retValue.substring(0, 3).equalsIgnoreCase("USS"))
			{
			    	retValue = "USS-0" + String.valueOf(response.code);
			}
		}
		return retValue;
	}

	public static String getNewTgtData(Context context) {
		// Needs the ticket saved under LenovoUser/TgtData. Without it, it returns "USS-0202"
		// without any network call.
		String tgtData = PsPushUserData.getValue(context, "LenovoUser", "TgtData");
		if (tgtData == null) {
			return "USS-0202";
		}

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		String urlData = URL + "authen/1.2/tgt/renew";
		String postData = "lpsutgt=" + formEncode(tgtData) +
				"&source=" + PsDeviceInfo.getSource(context) +
				"&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn response;
		String retValue;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		if (response.code == 200) {
			// On success it returns whatever parseNewTgtData extracts. It falls back to "USS-0200"
			// if that is null. Errors are handled the same way as in getTgtData.
			retValue = PsXmlDataToolkit.parseNewTgtData(response.reader);
			if (retValue == null) {
				retValue = "USS-0200";
			}
		} else {
			retValue = PsXmlDataToolkit.parseFault(context, response.reader);
			if (retValue == null) {
				retValue = "USS-0" + String.valueOf(response.code);
			} else if (!retValue.substring(0, 3).equalsIgnoreCase("USS"))
			{
			    	retValue = "USS-0" + String.valueOf(response.code);
			}
		}
		return retValue;
	}

	public static String getStData(Context context, String realm) {
		// Returns "USS-0202" when no ticket is saved, the same as getNewTgtData.
		String tgtData = PsPushUserData.getValue(context, "LenovoUser", "TgtData");
		if (tgtData == null) {
			return "USS-0202";
		}

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		// This is the only GET in the file. The ticket, realm, source and language all go in the
		// query string, and the ticket and realm are form-encoded.
		String urlData = URL + "authen/1.2/st/get?" +
						"lpsutgt=" + formEncode(tgtData) +
						"&realm=" + formEncode(realm) +
						"&source=" + PsDeviceInfo.getSource(context) +
						"&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn response;
		String retValue;
		if (urlData.startsWith("https://")) {
			// GET uses the same retry rule as the POSTs: one extra HTTPS attempt on -1.
			response = mRequest.executeHttpsGet(context, urlData);
			if (response.code == -1) {
				response = mRequest.executeHttpsGet(context, urlData);
			}
		} else {
			response = mRequest.executeHttpGet(context, urlData);
		}

		if (response.code == 200) {
			retValue = PsXmlDataToolkit.parseSTData(response.reader);
			if (retValue == null) {
				retValue = "USS-0200";
			}
		} else {
			retValue = PsXmlDataToolkit.parseFault(context, response.reader);
			if (retValue == null) {
				retValue = "USS-0" + String.valueOf(response.code);
			} else if (!retValue.substring(0, 3).equalsIgnoreCase("USS"))
			{
			    retValue = "USS-0" + String.valueOf(response.code);
			}
		}
		return retValue;
	}

	public static int setPasswdInfo(Context context, String oldPasswd, String newPasswd) {
		// The account and its parameter name are read from stored LenovoUser values, not from the
		// "@" test. AccountType is used directly as the query key, so it should hold "email" or
		// "msisdn".
		String account = PsPushUserData.getValue(context, "LenovoUser", "UserName");
                String accountType = PsPushUserData.getValue(context, "LenovoUser", "AccountType");

		String URL = PsServerInfo.queryServerUrl(context, "uss");
                String urlData = URL + "accounts/1.2/passwd/modify?" + accountType + "=" + formEncode(account);
		String postData = "password=" + formEncode(oldPasswd) +
				"&newpassword=" + formEncode(newPasswd) +
				"&source=" +  PsDeviceInfo.getSource(context) +
				"&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn response;
		int retCode;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		// Same result mapping as registerAccount: 0 on success, or a USS number or HTTP status.
		if (response.code == 200) {
			retCode = 0;
		} else {
			String errorCode = PsXmlDataToolkit.parseFault(context, response.reader);
			if (errorCode == null) {
				retCode = response.code;
			} else if (errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
				retCode = Integer.valueOf(errorCode.substring(4)).intValue();
			} else {
				retCode = response.code;
			}
		}

		return retCode;
	}

	/**
	 * Asks the server to start a password reset for the account. It sends the captcha id as t and
	 * the typed captcha as c, the same keys registerAccount uses.
	 */
	public static int forgetPassword(Context context, String account, String captcha_id, String captcha) {
		String accountType;
		if (account.contains("@")) {
			accountType = ACCOUNT_EMAIL;
		} else {
			accountType = ACCOUNT_MSISDN;
		}

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		String urlData = URL + "accounts/1.2/passwd/forgot?" + accountType + "=" + formEncode(account);
		String postData = "t=" + formEncode(captcha_id) +
				"&c=" + formEncode(captcha) +
				"&source=" + PsDeviceInfo.getSource(context) +
				"&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn response;
		int retCode;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		if (response.code == 200) {
			retCode = 0;
		} else {
			String errorCode = PsXmlDataToolkit.parseFault(context, response.reader);
			if (errorCode == null) {
				retCode = response.code;
			} else if (errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
				retCode = Integer.valueOf(errorCode.substring(4)).intValue();
			} else {
				retCode = response.code;
			}
		}

		return retCode;
	}

	public static int logout(Context context) {
		// Unlike getNewTgtData, there is no early return when no ticket is stored. A null ticket
		// is sent as the text "null".
		String tgtData = PsPushUserData.getValue(context, "LenovoUser", "TgtData");

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		String urlData = URL + "authen/1.2/clientlogout";
		// The ticket goes in the POST body as lpsutgt, not in the URL.
		String postData = "lpsutgt=" + formEncode(tgtData) +
				"&source=" + PsDeviceInfo.getSource(context) +
				"&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn response;
		int retCode;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		if (response.code == 200) {
			retCode = 0;
		} else {
			String errorCode = PsXmlDataToolkit.parseFault(context, response.reader);
			if (errorCode == null) {
				retCode = response.code;
			} else if (errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
				retCode = Integer.valueOf(errorCode.substring(4)).intValue();
			} else {
				retCode = response.code;
			}
		}
		return retCode;
	}

	/**
	 * Saves a third-party access token, its secret, the user id and the screen name on the server.
	 * The request is authorised by the stored ticket.
	 */
	public static int setThirdAccount(Context context, String thirdName, String userId, String screenName,
									   String token, String tokenSecret) {
		String tgtData = PsPushUserData.getValue(context, "LenovoUser", "TgtData");

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		String urlData = URL + "authen/1.2/user3rd/settoken";
		// Every user-supplied value is form-encoded. Source and language come from the device and
		// are added as they are.
		String postData = "lpsutgt=" + formEncode(tgtData) +
				"&thirdname=" + formEncode(thirdName) +
				"&accesstoken=" + formEncode(token) +
				"&tokensecret=" + formEncode(tokenSecret) +
				"&uidin3rd=" + formEncode(userId) +
				"&screenname=" + formEncode(screenName) +
				"&source=" + PsDeviceInfo.getSource(context) +
				"&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn response;
		int retCode;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		// Uses the same result mapping as the other int-returning methods.
		if (response.code == 200) {
			retCode = 0;
		} else {
			String errorCode = PsXmlDataToolkit.parseFault(context, response.reader);
			if (errorCode == null) {
				retCode = response.code;
			} else if (errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
				retCode = Integer.valueOf(errorCode.substring(4)).intValue();
			} else {
				retCode = response.code;
			}
		}
		return retCode;
	}

	public static String getThirdAccount(Context context, String thirdName) {
		// Reads the token data saved for thirdName. The result is authorised the same way as in
		// setThirdAccount.
		String tgtData = PsPushUserData.getValue(context, "LenovoUser", "TgtData");

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		String urlData = URL + "authen/1.2/user3rd/gettoken";
		String postData = "lpsutgt=" + formEncode(tgtData) +
				"&thirdname=" + formEncode(thirdName) +
				"&source=" + PsDeviceInfo.getSource(context) +
				"&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn response;
		String retValue;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		if (response.code == 200) {
			// On 200 it returns the text from parseTokenData, or "USS-0200" if nothing was parsed.
			// Failures return a "USS-0…" string as in getTgtData.
			retValue = PsXmlDataToolkit.parseTokenData(response.reader);
			if (retValue == null) {
				retValue = "USS-0200";
			}
		} else {
			retValue = PsXmlDataToolkit.parseFault(context, response.reader);
			if (retValue == null) {
				retValue = "USS-0" + String.valueOf(response.code);
			} else if (!retValue.substring(0, 3).equalsIgnoreCase("USS"))
			{
			    retValue = "USS-0" + String.valueOf(response.code);
			}
		}
		return retValue;
	}

	/**
	 * Removes the third-party binding named thirdName for the ticket's user.
	 */
	public static int clearThirdAccount(Context context, String thirdName) {
		String tgtData = PsPushUserData.getValue(context, "LenovoUser", "TgtData");

		String URL = PsServerInfo.queryServerUrl(context, "uss");
		String urlData = URL + "authen/1.2/user3rd/unbind";
		String postData = "lpsutgt=" + formEncode(tgtData) +
				"&thirdname=" + formEncode(thirdName) +
				"&source=" + PsDeviceInfo.getSource(context) +
				"&lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn response;
		int retCode;
		if (urlData.startsWith("https://")) {
			response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			if (response.code == -1) {
				response = mRequest.executeHttpsPost(context, urlData, postData, CONTENTTYPE);
			}
		} else {
			response = mRequest.executeHttpPost(context, urlData, postData, CONTENTTYPE);
		}

		// 0 means the unbind succeeded. Other values are USS fault numbers or HTTP statuses, as in
		// the other int-returning methods.
		if (response.code == 200) {
			retCode = 0;
		} else {
			String errorCode = PsXmlDataToolkit.parseFault(context, response.reader);
			if (errorCode == null) {
				retCode = response.code;
			} else if (errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
				retCode = Integer.valueOf(errorCode.substring(4)).intValue();
			} else {
				retCode = response.code;
			}
		}
		return retCode;
	}		
}
