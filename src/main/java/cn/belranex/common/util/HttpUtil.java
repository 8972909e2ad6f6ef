/*
 * Builds form-encoded query strings from a Map and sends GET or POST requests through
 * HttpURLConnection. The whole response body comes back as a list of lines without terminators.
 * GET appends the query to the URL, while POST writes it as the request body. The two-argument
 * overloads default to UTF-8 for both encoding values and decoding the response.
 */
package cn.belranex.common.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * HTTP GET和POST请求
 */
public class HttpUtil {

	/**
	 * Joins pairs in buildQuery and also joins the query to a URL that already has a "?".
	 */
	private static final String PARAM_SEP = "&";
	private static final String ENCODING = "UTF-8";

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private HttpUtil() {
	}

	/** 将Map类型参数转换为字符串 */
	public static String buildQuery(Map parameter, String charset) {
		// A null or empty map gives "", so GET then sends a URL ending in a bare "?".
		if (parameter == null || parameter.keySet().size() == 0) {
			return "";
		}
		StringBuffer urlStr = new StringBuffer();
		Set keys = parameter.keySet();
		String value;

		Iterator itr = keys.iterator();
		while (itr.hasNext()) {
			// Keys are turned into strings and looked up by that string, so an entry whose key is
			// not a String fails containsKey and is left out; keys themselves are not URL-encoded.
			final String key = String.valueOf(itr.next());

			if (parameter.containsKey(key)) {
				Object obj = parameter.get(key);
				if (obj != null) {
					value = obj.toString();
				} else {
					value = "";
				}
                // With an unsupported charset the stack trace is printed and the value is sent
                // unencoded.
                try{
                	value = URLEncoder.encode(value, charset);
                }catch(UnsupportedEncodingException e){
                	e.printStackTrace();
                }

				urlStr.append(key).append("=").append(value).append(PARAM_SEP);
			}

		}

		String ret = urlStr.toString();
		// Removes the trailing separator: {a=1, b=2} builds "a=1&b=2&" and returns "a=1&b=2", in
		// keySet iteration order.
		if (PARAM_SEP.equals(("" + ret.charAt(ret.length() - 1)))) {
			ret = ret.substring(0, ret.length() - 1);
		}

		return ret;
	}

	/** 利用GET方式提交网页数据 参数为字符串 */
	public static List get(String url, Map parameter) throws IOException {
		return get(url, parameter, ENCODING);
	}

	/** 利用GET方式提交网页数据 参数为字符串 */
	public static List get(String url, Map parameter, String charset)
			throws IOException {
		List al = new ArrayList();
		HttpURLConnection conn;

		url = url.indexOf("?") == -1 ? (url + "?" + buildQuery(parameter,
				charset)) : (url + PARAM_SEP + buildQuery(parameter, charset));
		URL u = new URL(url);
		conn = (HttpURLConnection) u.openConnection();
		conn.setUseCaches(false);
		boolean redir = true;

		// This static setting affects HttpURLConnection objects created afterwards across the JVM,
		// not only this one.
		HttpURLConnection.setFollowRedirects(redir);
		// getInputStream sends the request; an error status surfaces as an IOException here.
		BufferedReader rd = new BufferedReader(new InputStreamReader(conn
				.getInputStream(), charset));
		String temp = "";
		while ((temp = rd.readLine()) != null) {
			al.add(temp);
		}
		rd.close();

		return al;
	}

	/** 利用POST方式提交网页数据 参数为字符串 */
	public static List post(String url, Map parameter) throws IOException {
		return post(url, parameter, ENCODING);
	}

	/** 利用POST方式提交网页数据 参数为字符串 */
	public static List post(String url, Map parameter, String charset)
			throws IOException {
		String params = buildQuery(parameter, charset);
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setAllowUserInteraction(false);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;charset=" + charset);
		// The writer uses the platform default charset; values are already percent-encoded, but
		// keys are written as given.
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(conn
				.getOutputStream()));
		out.write(params);
		out.flush();
		out.close();

		// Reading the response only after the body is flushed and closed finishes the request in
		// the right order.
		BufferedReader in = new BufferedReader(new InputStreamReader(conn
				.getInputStream(), charset));
		String sTempOneLine;

		List al = new ArrayList();
		while ((sTempOneLine = in.readLine()) != null) {
			al.add(sTempOneLine);
		}

		in.close();
		return al;
	}

}
