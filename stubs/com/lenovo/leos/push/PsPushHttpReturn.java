// Stand-in for the Lenovo push SDK's HTTP result holder: status code and body of one request.
package com.lenovo.leos.push;

import java.io.InputStream;
import java.io.Reader;

public class PsPushHttpReturn {
	public int code;
	public String body;
	public Reader reader;
	public InputStream stream;
}
