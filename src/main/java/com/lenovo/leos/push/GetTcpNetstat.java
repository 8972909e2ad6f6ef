/*
 * Decides whether the device has an established TCP connection to a non-loopback peer by reading
 * the kernel's table of IPv4 TCP sockets. getNetstat counts the qualifying rows, then picks a
 * threshold for that count from the push settings. getDate supplies the current hour and minute
 * for the time-window part of that choice.
 */
package com.lenovo.leos.push;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetTcpNetstat { 
	private static final String TAG = "RK_GetTcpNetstat";
	/**
	 * Get netstat.
	 *
	 * Reads /proc/net/tcp and counts established connections whose
	 * remote address is not 127.0.0.1.
	 */	
	public static boolean getNetstat(Context context) { 
		boolean netstate = false;
	    File file = new File("/proc/net/tcp");
		BufferedReader reader = null;
		try {
			String tempString = null;
			int line = 1;		
			reader = new BufferedReader(new FileReader(file));
			StringBuffer sb = new StringBuffer();
			while ((tempString = reader.readLine()) != null) {
				// Fixed column offsets: characters 34-35 hold the connection state and characters
				// 20-27 the remote address as eight hex digits.
				String st = tempString.substring(34, 36);
				String rem=tempString.substring(20,28);
				if (st.equals("01")) {
                    sb.append(rem);
                    sb.append(",");
				}
				line++;
			}
			reader.close();
			int aa = 0;
			// aa counts the collected remote addresses that are not the loopback value. Example:
			// remotes 0100007F, 0100007F and one other give aa = 1.
			if (!sb.toString().equals("")) {
				String[] stcount = sb.toString().split(",");
				for (int i = 0; i < stcount.length; i++) {
					if (!stcount[i].equals("0100007F")) {
                        aa++;
					}
				}
                try
				{
                    String Onoff = PsPushConfData.getValue(context,"PushService","PushOnoff");
                    String PushStartTime = PsPushConfData.getValue(context,"PushService","PushStartTime");
                    String PushStopTime = PsPushConfData.getValue(context,"PushService","PushStopTime");
                    String storeDate = getDate();
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Calendar c1 = Calendar.getInstance();
                    Calendar c2 = Calendar.getInstance();
                    Calendar c3 = Calendar.getInstance();
                    c1.setTime(format.parse(PushStartTime));
                    c2.setTime(format.parse(PushStopTime));
                    c3.setTime(format.parse(storeDate));
                    String PushInternalTime = PsPushConfData.getValue(context,"PushService","PushInternalTime");
                    // Inside the push window, one non-loopback connection is discounted when the
                    // interval is "0", so at least two are needed; otherwise one is enough. Being
                    // inside the window means the switch is "1" and start < now < stop, all parsed
                    // as HH:mm on the same date. Example: aa = 1 gives false inside such a window
                    // and true outside it. A window crossing midnight never matches, because start
                    // must come before now.
                    if(Onoff!=null && Onoff.equals("1") && c3.after(c1) && c3.before(c2)){
                        if(PushInternalTime!=null && PushInternalTime.equals("0")){
                            if(aa-1>0)
                                    netstate = true;
                            else
                                    netstate = false;
                        }else{
                            if(aa>0)
                                    netstate = true;
                            else
                                    netstate = false;
                        }
                    }else{
                        if(aa>0)
                                netstate = true;
                        else
                                netstate = false;
                    }	
				}
				catch (Exception e) {
                    e.printStackTrace();
                    netstate = aa > 0;
                }	
			} else
                    netstate = false;
			} catch (IOException e) {
	            e.printStackTrace();
			} finally {
	            if (reader != null) {
	                try {
	                    reader.close();
	                } catch (IOException e1) {
	                }
			}
		}
		return netstate;
	}
    
	/**
	 * Returns the current time in the default time zone as HH:mm, for example 09:05. getNetstat
	 * parses it back so it lands on the same date as the configured times it is compared with.
	 */
	public static String getDate(){
		Date curDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		 return sdf.format(curDate);
	}
    
}
