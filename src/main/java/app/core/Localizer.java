package app.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 本地化处理
 */
public class Localizer {	
	/**
	 * 语言文件
	 */
	private static final String LANGUAGE_FILE= "language/language.bin";
	
	/**
	 * 存储所有本地化字符串的哈希表
	 */
	public static Hashtable strings;
	
	/**
	 * 通过字符串的key获得对应的字符串
	 *
	 * @param key 字符串的key
	 */
	public static String getString(String key) {
		return (String)strings.get(key);
	}

	/**
	 * 加载本地化的字符串(UTF-8)
	 */
	public static void loadStrings() {
		DataInputStream i = AssetLoader.openDataStream(LANGUAGE_FILE);
		try {
			// The file starts with a signed short count, so 32767 entries at most, followed by
			// readUTF key/value pairs. The count is read before the table is created, so a failed
			// open leaves strings as it was.
			short item_count = i.readShort();
			strings = new Hashtable();
			for (int k = 0; k < item_count; k++) {
				String key = i.readUTF();
				String value = i.readUTF();
				strings.put(key, value);
			}
			i.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	
	
}
