/*
 * Static helpers for an Android app. They read the XCLOUD_APPID and XCLOUD_SECRET_KEY metadata of
 * the calling activity and MD5-hash the app id joined with the secret into a lowercase hex key.
 * They also turn an XML friend list into UserInfo objects and report INTERNET permission and
 * network state. Network state combines ConnectivityManager with SocialContainer's own netStatus
 * flag.
 */
package com.dorrano.social.sgdp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;

import com.dorrano.social.SocialContainer;
import com.dorrano.social.services.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Utils {
	/**
	 * Host that checkNetStatus passes to ping.
	 */
	private static final String NET_IP = "p.social.example";
	/**
	 * Reads the metadata of this activity's own component and hashes the app id followed by the
	 * secret. With id "A" and secret "B", the input is "AB". Returns null if the component is not
	 * found. A missing metadata key throws NullPointerException from toString.
	 */
	public static String createOauthkey(Activity ctx) {
		String hkey = null;
		try {
			ActivityInfo ai = ctx.getPackageManager().getActivityInfo(ctx.getComponentName(), PackageManager.GET_META_DATA);
			
			
			String gkey = ai.metaData.get("XCLOUD_APPID").toString();
			String secret = ai.metaData.get("XCLOUD_SECRET_KEY").toString();
			
			String key = gkey + secret;
			hkey = md5s(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return hkey;
	}

	/**
	 * Same key as the Activity overload, but built from values the caller supplies. Any exception
	 * is printed and null is returned.
	 */
	public static String createOauthkey(String gkey, String secret) {		
		String hkey = null;
		try {
			String key = gkey + secret;
			hkey = md5s(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hkey;
	}
	
	/**
	 * Unlike getGkeys, a failed component lookup is only printed, so ai stays null and the next
	 * line throws NullPointerException.
	 */
	public static String getGkey(Activity ctx){
		ActivityInfo ai=null;
		try {
			ai = ctx.getPackageManager().getActivityInfo(ctx.getComponentName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}				
		String gkey = ai.metaData.get("XCLOUD_APPID").toString();
		return gkey;
	}
	
	/**
	 * Returns "" when the component lookup fails.
	 */
	public static String getGkeys(Activity ctx){
		String gkeys = "";
		try {
			ActivityInfo ai = ctx.getPackageManager().getActivityInfo(ctx.getComponentName(), PackageManager.GET_META_DATA);
			gkeys = ai.metaData.get("XCLOUD_APPID").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}				
		
		return gkeys;
	}
	
	/**
	 * Returns "" when the component lookup fails. It behaves the same as getGsecrets.
	 */
	public static String getGsecret(Activity ctx){
		
		String gsecret = "";
		try {
			ActivityInfo ai = ctx.getPackageManager().getActivityInfo(ctx.getComponentName(), PackageManager.GET_META_DATA);
					
			
			gsecret = ai.metaData.get("XCLOUD_SECRET_KEY").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return gsecret;
	}
	
	public static String getGsecrets(Activity ctx){		
		String gsecret = "";
		try {
			ActivityInfo ai = ctx.getPackageManager().getActivityInfo(ctx.getComponentName(), PackageManager.GET_META_DATA);
					
			
			gsecret = ai.metaData.get("XCLOUD_SECRET_KEY").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return gsecret;
	}
	
	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * characters. Returns null if MD5 is unavailable.
	 */
	public static String md5s(String str) {
		try{MessageDigest md = MessageDigest.getInstance("MD5");
		
		md.update(str.getBytes());
		
		
		byte[] digest = md.digest();
		
		String hashStr="";

		 // converts the byte array into a lowercase hexadecimal string
		 for (int i = 0; i < digest.length; i++) {

		  // Java bytes are signed, so -85 (0xAB) gets 256 added to become 171 and is written "ab".
		  // A value of 5 is under 16 and gets a leading zero, giving "05", so each byte always
		  // yields two characters.
		  int value = digest[i];

		  if (value < 0) {

		   value += 256;

		  }

		  if (value < 16) {

		   hashStr += "0";

		  }

		  hashStr += Integer.toString(value, 16);
		 }
	
		  
		return hashStr;
		
		}catch(NoSuchAlgorithmException e){
			e.printStackTrace();
		return null;}
	}
	
	/**
	 * Each element child of the root becomes a UserInfo with platform 1, built from its name, uid,
	 * img and url children. name and uid must have text or the call throws; an empty img or url is
	 * stored as a single space.
	 */
	public static List<UserInfo> initTestTemps(InputStream is) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features; keep its defaults
		}
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		Document doc = null;
		try {
			doc = db.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		Element root = doc.getDocumentElement();
		HashMap<String, Object> gameConfugration = new HashMap<String, Object>();
		// getChildNodes also returns the whitespace text between elements. The node-type check
		// below skips those nodes.
		NodeList config = root.getChildNodes();
		String jsonStr = "[";
		int added = 0;
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		for (int index = 0; index < config.getLength(); index++) {
			
			// The UserInfo is made before the node-type check, and one for a skipped node is
			// simply dropped.
			UserInfo userInfo = new UserInfo();
			userInfo.setPlatform(1);
			Node node = config.item(index);
			if (node.getNodeType() != Node.ELEMENT_NODE) { continue; }
			if (added != 0) {
				jsonStr += ",";
			}
			added++;
			
			jsonStr += "friend" + index + ":{";
			
			Element friend = (Element)node;
			
			jsonStr += "\"" + friend.getElementsByTagName("name").item(0).getNodeName() + "\"";
			jsonStr += ":";			
			jsonStr += "\"" + friend.getElementsByTagName("name").item(0).getFirstChild().getNodeValue() + "\"";
			jsonStr += ",";
			
			// name is read without a null check on its child, so an empty name element throws
			// NullPointerException.
			userInfo.setName(friend.getElementsByTagName("name").item(0).getFirstChild().getNodeValue());
			
			String key = friend.getElementsByTagName("uid").item(0).getNodeName();
			String value = friend.getElementsByTagName("uid").item(0).getFirstChild().getNodeValue();
			if (value == null || value == "") { value = " "; };
			
			
			jsonStr += "\"" + key + "\"";
			jsonStr += ":";
			jsonStr += "\"" + value + "\"";
			jsonStr += ",";
			
			// A null uid text is stored as a single space.
			userInfo.setUid(value);
			
			key = friend.getElementsByTagName("img").item(0).getNodeName();			
			if (friend.getElementsByTagName("img").item(0).hasChildNodes()) {
				value = friend.getElementsByTagName("img").item(0).getFirstChild().getNodeValue();
			} else { value = " "; }			
			if(value == null || value == "") { value = " "; };			
			
			jsonStr += "\"" + key + "\"";
			jsonStr += ":";
			jsonStr += "\"" + value + "\"";
			jsonStr += ",";
			
			userInfo.setPhotoUrl(value);
			
			key = friend.getElementsByTagName("url").item(0).getNodeName();
			if (friend.getElementsByTagName("url").item(0).hasChildNodes()) {
				value = friend.getElementsByTagName("url").item(0).getFirstChild().getNodeValue();
			}
			// Like img above, an empty url is stored as a single space.
			else { value = " "; }
			if (value == null || value == "") { value = " "; };
			
			jsonStr += "\"" + key + "\"";
			jsonStr += ":";
			jsonStr += "\"" + value + "\"";
			
			userInfo.setUrl(value);
			jsonStr += "}";
			
			userInfos.add(userInfo);
			
		}				
		jsonStr += "]";
		
		return userInfos;
	}
	/**
	 * Checks INTERNET for the pid and uid reported by Binder. Outside an IPC call, these are the
	 * app's own process.
	 */
	public static Boolean isAppNetworkPermit(Context context){
		 int permission=context.checkPermission("android.permission.INTERNET",Binder.getCallingPid(),Binder.getCallingUid());
		 if(permission==PackageManager.PERMISSION_GRANTED)
			 return true;return false;
	}
	
	
	
	/**
	 * Returns false when there is no active network or it reports unavailable. Otherwise the
	 * result follows SocialContainer's netStatus, so a connected device can still return false.
	 */
	public static Boolean isNetworkAvailable(Context context){
		
		
		
		ConnectivityManager con=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = con.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {  
			// 当前网络不可用

			return false;
		}else{				
			// 当前网络可用
			if(SocialContainer.instance().netStatus()) { return true; }
			else { return false; }
		}
	}
	
	// 网络是否在线
    private static boolean checkNetStatus(){
        // 创建进程，执行命令
        Process process = null;
        // waitFor blocks the calling thread until ping exits. Only exit status 0 gives true, and
        // an IO error or an interrupt gives false.
        String str = "ping -c "+NET_IP;
        try {
            process = Runtime.getRuntime().exec(str);
            // 获得状态
            int status = process.waitFor();
            // 检查结果
            if (status == 0) { return true; }
            else { return false; }
        }
        catch (IOException e){
            e.printStackTrace();
        }
        catch (InterruptedException e){
            e.printStackTrace();
        }
        return false;
    }
	
}
