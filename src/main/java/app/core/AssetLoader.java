/*
 * Opens and reads packaged asset files through one shared AssetManager taken from the game
 * activity. Read failures are printed, and the caller gets a null stream or array instead of an
 * exception.
 */
package app.core;

import android.content.res.AssetManager;

import gameEngine.GameActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资源加载
 */
public class AssetLoader {
	public static AssetManager assets;

	public static InputStream open(String filename) {
		InputStream stream = null;
		try {
			stream = assets.open(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * 初始化
	 */
	public static void init() {
		// Every other method reads through assets, so this must run first.
		assets = GameActivity.instance.getAssets();
	}

	/**
	 * 打开一个二进制输入流
	 * @param fileName 文件名
	 */
	public static DataInputStream openDataStream(String fileName) {
		// A null stream from a failed open is wrapped as it is, so the error only shows up at the
		// first read.
		return new DataInputStream(open(fileName));
	}

	/**
	 * 读取字节数组
	 * @param fileName 文件名
	 */
	public static byte[] readBytes(String fileName) {
		byte[] bytes = null;
		try {
			InputStream stream = assets.open(fileName);
			int size = stream.available();
			bytes = new byte[size];
			stream.read(bytes);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
