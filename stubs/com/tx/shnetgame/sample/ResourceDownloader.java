// Stand-in for the Tencent SDK's installer downloader: no Tencent download service is reachable
// here, so every download fails and nothing is installed or paid.
package com.tx.shnetgame.sample;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class ResourceDownloader {
	public static void setContext(Context context) {
	}

	public InputStream openStream(String url) throws IOException {
		throw new IOException("Tencent download service not available: " + url);
	}

	public void close() {
	}
}
