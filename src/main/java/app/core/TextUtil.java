/*
 * Small string helpers: date formatting, null-tolerant equality for strings and string arrays,
 * line wrapping by measured text width, and copying and appending string arrays.
 */
package app.core;

import android.graphics.Paint;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * 文本相关工具
 */
public class TextUtil {
	/**
	 * 格式化日期时间
	 * @param time 时间，timestamp
	 */
	public static String formatDateTime(long time) {
		// Uses the device's default calendar and zone. The month is not zero-padded but day, hour
		// and minute are, so month three and day two render as 3-02, and hour nine with minute
		// five as 09:05.
		Date date = new Date(time);
		StringBuffer new_date=new StringBuffer();
		Calendar cal=Calendar.getInstance();
			cal.setTime(date);
			//yyyy-M-dd
			new_date.append(cal.get(Calendar.YEAR));
			new_date.append("-");
			// Calendar.MONTH counts from zero, hence the added 1.
			new_date.append(1+cal.get(Calendar.MONTH));
			new_date.append("-");
			if(cal.get(Calendar.DATE)<=9){
				new_date.append("0");
			}
			new_date.append(cal.get(Calendar.DATE));
			new_date.append(" ");
			//HH:mm
			if(cal.get(Calendar.HOUR_OF_DAY)<=9){
				new_date.append("0");
			}
			new_date.append(cal.get(Calendar.HOUR_OF_DAY));
			new_date.append(":");
			if(cal.get(Calendar.MINUTE)<=9){
				new_date.append("0");
			}
			new_date.append(cal.get(Calendar.MINUTE));
			return new_date.toString();
	}
	/**
	 * 判断两个可能是空值的字符串是否相等
	 * @param s1 字符串1
	 * @param s2 字符串2
	 * @return true：相等，false：不相等
	 */
	public static boolean isEqualNullable(String s1, String s2) {
		// Two nulls count as equal; a null and a string never do.
		return (s1 == null
			&& s2 == null)
			|| ((s1 != null
			&& s2 != null)
			&& s1.equals(s2));
	}
	/**
	 * 比较两个字符串数组是否相等，支持null值，两个都是null也视为相等，长度不同认为不相等，数组元素支持null值，两个元素都是null也视为相等
	 * @param strs1 字符串数组1
	 * @param strs2 字符串数组2
	 * @return true：相等，false：不相等
	 */
	public static boolean arraysEqual(String[] strs1, String[] strs2) {
		//两个都是null？
		if (strs1 == null) {
			// strs1 null with a non-null strs2 falls through to the final false.
			if (strs2 == null) {
				return true;
			}
		}
		else if (strs2 == null
			|| strs1.length != strs2.length) {
			//只有一个为null或长度不同，不相等
			return false;
		} else {
			for (int i = 0; i < strs1.length; i++) {
				if (!isEqualNullable(strs1[i], strs2[i])) {
					//有位置的字符串不相等，直接返回false
					return false;
				}
			}
			//没有字符串不相等，相等
			return true;
		}

		return false;
	}
	/**
	 * 按换行字符及指定字体大小下的宽度把文字串拆分成多行
	 * @param str 未处理的文字串
	 * @param wrapChar 可以产生换行的字符
	 * @param width 大于0時要限定寬度(影响换行)画布宽度
	 * @param size 字体大小
	 * @return 文字串列表，str为空时返回null
	 */
	public static String[] wrapText(String str, char wrapChar, int width, int size) {
		// Null or empty input gives null rather than an empty array.
		if (str == null || str.length() <= 0) return null;
		String[] tmpStr = null;		
		Vector<String> texts = new Vector<String>(); //文本
		Paint paint = new Paint();
		paint.setTextSize(size);
		//循环读取文本中单个字符进行比较换行
		StringBuffer buffer = new StringBuffer();
		//当前行文字宽度
		int lineWidth = 0;
		for (int i = 0; i < str.length(); i++) {				
			char ch = str.charAt(i);
			//当遇到换行符或者自动换行字符，添加该行文字
			if (ch == wrapChar||ch=='\n') {
				// The wrap character and newline end the line and are themselves dropped, so two
				// in a row give an empty line.
				texts.addElement(buffer.toString()); //添加行文本到文本列表
				buffer.delete(0, buffer.length());//重置，清空buffer字符串
				lineWidth = 0;
			}
			else {
				//判定该字符是否会超过限定宽度
				if (width > 0 && buffer.length() > 0
					&& lineWidth + paint.measureText(str, i, i+1) > width) {
					//添加该行文字
					texts.addElement(buffer.toString());				
					// This branch needs a non-empty line, so a character wider than width still
					// gets a line of its own and the retry never repeats forever. With width 100
					// and 40-pixel characters, "abc" yields "ab" and then "c".
					buffer.delete(0, buffer.length()); //重置，清空buffer字符串
					lineWidth = 0;
					//由于自动换行点时字符，导致该字符不能被添加入行中，需要重新匹配一次
					i--;
				}
				//没超过当前宽度，无需换行
				else {
					char character = str.charAt(i);
					lineWidth += paint.measureText(str, i, i+1);
					//添加这个字
					buffer.append(character);
				}
			}
		}
		//添加未被换行的最后一行
		if (buffer.length() > 0) {
			// A trailing wrap character leaves the buffer empty, so no empty last line is added.
			texts.addElement(buffer.toString());
		}
		//转换为字符串数组
		tmpStr = new String[texts.size()];
		texts.copyInto(tmpStr);
		return tmpStr;		
	}
	/**
	 * 复制字符串数组
	 * @param src 原字符串数组
	 * @return 新的复制数组
	 */
	public static String[] copyArray(String[] src) {
		String[] newArray = null;
		if (src != null) {
			newArray = new String[src.length];
			for (int i = 0; i < src.length; i++) {
				if (src[i] != null) {
					// Non-null entries become new String objects; null entries stay null.
					newArray[i] = new String(src[i]);
				}
			}
		}
		return newArray;
	}
	/**
	 * 给字符串数组中追加一个字符串
	 * @param strs 字符串数组
	 * @param str 待追加字符串
	 * @return 新的字符串数组，如果strs参数是null，将总是返回一个包含str字符串的新字符串数组
	 */
	public static String[] appendString(String[] strs, String str) {
		String[] newArray;
		if (strs == null) {
			// A null array gives a one-element array holding str.
			newArray = new String[] { str };
		} else {
			newArray = new String[strs.length + 1];
			System.arraycopy(strs, 0, newArray, 0, strs.length);
			newArray[strs.length] = str;
		}
		return newArray;
	}

}
