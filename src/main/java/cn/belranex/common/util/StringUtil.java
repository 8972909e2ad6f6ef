/*
 * String helpers: clamped left and right substrings, blank and boolean checks, joining and parsing
 * key=value queries, and symbol filtering after TextFilter.filter. Two methods pack each char into
 * two chars and restore them, and another checks an email pattern. Most methods expect non-null
 * input unless a null check is shown.
 */
package cn.belranex.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串帮助
 */
public class StringUtil {
	public static final int EMPTY_INDEX = 0;
	public static final int ONE_INDEX = 1;
	public static final int TWO_INDEX = 2;

	public static String left(String text, int nCount) {
		if (text == null || nCount <= 0) {
			return "";
		}
		// The count is clamped to the length, so left("abc", 5) gives "abc".
		return text.substring(0, nCount > text.length() ? text.length() : nCount);
	}

	public static String right(String text, int nCount) {
		if (text == null || nCount <= 0) {
			return "";
		}
		// A count longer than the text starts at index 0, so right("abc", 5) gives "abc".
		int nIndex = text.length() - nCount;
		if (nIndex < 0) {
			nIndex = text.length();
			nIndex = 0;
		}
		return text.substring(nIndex, text.length());
	}

	public static boolean isBlank(String value) {
		// trim removes chars up to the space char, so a string of only spaces or control chars
		// counts as blank.
		return value == null || value.equals("") || value.trim().equals("");
	}

	public static boolean containsAllKeys(Map map, String... keys) {
		for (String key : keys) {
			if (!map.containsKey(key)) {
				return false;
			}
		}

		return true;
	}

	/** 从其他参数块子参数得到Bool */
	public static boolean toBoolean(String szValue) {
		if (isBlank(szValue)) {
			return false;
		}
		// True for "true" in any letter case or for exactly "1"; anything else is false.
		return Boolean.parseBoolean(szValue) || szValue.equals("1");
	}

	/**
	 * Keys and values must be Strings because of the casts; {a=1} gives "a=1" and an empty map
	 * gives "".
	 */
	public static String mapToQuery(String sep, Map map) {
		String szShortVal = "";
		Set keys = map.keySet();
		for (Object key : keys) {
			String szKey = (String) key;
			String szId = (String) map.get(szKey);
			// 连接符固定为&
			szShortVal += szKey + "=" + szId + "&";
		}
		if (szShortVal.length() > 0) {
			szShortVal = szShortVal.substring(0, szShortVal.length() - 1);
		}
		return szShortVal;
	}

	public static Map parseQuery(String sep, String szMapVal) {
		Map map = new HashMap();
		// sep is a regex. "a=1&b" gives {a=1, b=""}, "a=1=2" is skipped as three parts, later
		// duplicate keys overwrite, and "" gives one empty key with value "".
		String tmpArrs[] = szMapVal.split(sep);

		for (String kvStr : tmpArrs) {
			String tmpArr[] = kvStr.split("=");
			if (tmpArr.length == 2) {
				map.put(tmpArr[0], tmpArr[1]);
			} else if (tmpArr.length == 1) {
				map.put(tmpArr[0], "");
			}
		}
		return map;

	}

	public static void main(String[] args) {
		Map map = parseQuery("&", "aa=2&type=1&bb=2&cc=5");
		map.put("type", "1");
		map.put("aa", "2");
		System.out.println(mapToQuery("&", map));
	}

	/**
	 * OR-ed into each half so every output char has this high byte and carries one input byte in
	 * its low byte.
	 */
	private static final int MASK = 0x9e00;

	/** 把每个字符拆成高低字节两个字符 */
	public static String toUnicodeChars(String szValue) {
		char temp[] = szValue.toCharArray();
		char unicode[] = new char[temp.length * 2];
		for (int i = 0; i < temp.length; i++) {
			// 'A' (0x0041) becomes 0x9e00 and 0x9e41; fromUnicodeChars keeps only the low bytes to
			// rebuild 0x0041.
			unicode[i * 2] = (char) (((temp[i] & 0xFF00) >> 8) | MASK);
			unicode[(i * 2) + 1] = (char) ((temp[i] & 0x00FF) | MASK);
		}
		StringBuffer sb = new StringBuffer();
		for (int s = 0; s < unicode.length; s++) {
			sb.append(unicode[s]);
		}

		return sb.toString();
	}

	public static String filterText(String szValue, int nType) {

		String szResult = "";
		// Type 0 returns the text unchanged. Type 1 keeps only ASCII letters and digits. Type 2
		// also strips gm in any case, 客服, spaces, commas and full-width spaces before the symbol
		// regex. Any other type compiles an empty pattern, which removes nothing.
		if (nType == 0) {
			szResult = szValue;
		} else {
			szResult = StringUtil.stripSymbols(szValue);
			String szText = "";
			if (nType == 2) {
				szResult = szResult.replaceAll("gm", "").replaceAll("GM", "")
						.replaceAll("Gm", "").replaceAll("gM", "").replaceAll(
								"客服", "");
				szResult = szResult.replaceAll(" ", "").replaceAll(",", "")
						.replaceAll("　", "");
				szText = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			} else if (nType == 1) {
				szText = "[^a-zA-Z0-9]";
			}
			Pattern p = Pattern.compile(szText);
			Matcher m = p.matcher(szResult);
			szResult = m.replaceAll("").trim();

		}
		return szResult;
	}

	/** 由成对的字符还原 */
	public static String fromUnicodeChars(String szValue) {
		char temp[] = szValue.toCharArray();
		// An odd-length input drops its last char, since the length is halved with integer
		// division.
		char unicode[] = new char[temp.length / 2];
		for (int i = 0; i < unicode.length; i++) {
			unicode[i] = (char) (((temp[i * 2] & 0xFF) << 8) | (temp[i * 2 + 1] & 0x00FF));
		}
		StringBuffer sb = new StringBuffer();

		for (int s = 0; s < unicode.length; s++) {
			sb.append(unicode[s]);
		}

		return sb.toString();
	}

	/** 过滤后去掉首尾空白 */
	public static String filterAndTrim(String szOp) {
		szOp = TextFilter.filter(szOp);

		return szOp.trim();
	}

	/** 过滤特殊字符 */
	public static String stripSymbols(String src) {
		String szFiltered = TextFilter.filter(src);

		String szResult = szFiltered;

		// Character class of ASCII and full-width punctuation; brackets are escaped so they count
		// as members.
		String szText = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(szText);
		Matcher m = p.matcher(szResult);
		szResult = m.replaceAll("").trim();
		return szResult;
	}

	/** 是否为Email地址 */
	public static boolean isEmail(String email) {
		if (isBlank(email)) {
			return false;
		}

		// The local part needs at least two alphanumerics, each optionally after one of "-", "|"
		// or "."; each domain label allows one hyphen group, and the final label needs two or more
		// letters.
		String regex = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

}
