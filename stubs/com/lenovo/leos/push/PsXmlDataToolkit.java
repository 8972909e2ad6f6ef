// Stand-in for the Lenovo push SDK's reply parser: no Lenovo server answers here, so no reply
// carries a fault, ticket or token and every parse finds none.
package com.lenovo.leos.push;

import android.content.Context;

import java.io.Reader;

public class PsXmlDataToolkit {
	public static String parseFault(Context context, Reader reader) {
		return null;
	}

	public static String parseTgtData(Reader reader) {
		return null;
	}

	public static String parseNewTgtData(Reader reader) {
		return null;
	}

	public static String parseSTData(Reader reader) {
		return null;
	}

	public static String parseTokenData(Reader reader) {
		return null;
	}
}
