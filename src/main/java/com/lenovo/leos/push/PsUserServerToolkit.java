/*
 * Manages the credentials the push client needs at the user server. It registers an account once,
 * then obtains a TGT and per-service ST values, and stores each one with the second it was saved
 * and the lifetime the server gave, so later calls can answer from the cache. Server replies are
 * plain strings. One that starts with "USS" is an error code and is passed back as the result;
 * other replies are colon-separated values that are split and stored. ST lookups depend on the TGT
 * path: when no logon flag is set they first run newTgtData, which runs registerAccount when no
 * user name is stored. A "USS-0120" reply triggers one repeat of the request, and for ST that
 * repeat follows a TGT renewal.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class <code>PsUserServerToolkit</code> is used to get TGT and ST data for authentication
 * at the user server. The data are cached in <code>PsPushUserData</code> under the
 * "PushUser" section.
 * 
 * @see PsPushUserData
 * @see PsUserServerRequest
 */
public class PsUserServerToolkit {
	/**
	 * Tag for the info logs, which are written only when PsLogUtil reports a debug level above 0.
	 */
	private static final String TAG = "RK_PUSHSDK";
	
	private static String runResult(String com) {
        StringBuilder sb = new StringBuilder();      

        Process process =null;
        Runtime runtime = Runtime.getRuntime();
        try {
            process = runtime.exec(com);
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
        } catch (IOException ioException) {
            Log.w("SerialUtil", "IOException", ioException);
        }
        return sb.toString().trim();
    }
	
	/**
	 * Registers an account if no user name is stored yet and stores the returned
	 * user name and password.
	 * @param context The context
	 * @return 0 on success, otherwise the error number from the "USS-" response
	 */
	public static int registerAccount(Context context) {
	    // Stays 0 when a user name is already stored, so repeated calls make no server request.
	    int type = 0;
	    
	    if (PsLogUtil.getDebugLevel(context) > 0) {
			Log.i(TAG, "registerAccount(): Enter register account.");
		}

		String userName = PsPushUserData.getValue(context, "PushUser", "UserName");
		// Only an absent or empty user name triggers registration; whether a password is stored is
		// not checked.
		if (userName == null || userName.equalsIgnoreCase("")){
		    String data = PsUserServerRequest.registerAccount(context);
		    
		    // An error reply yields the digits from index 5 on, after "USS-0": "USS-0120" gives
		    // "120", parsed to 120, and the stored user data is left untouched.
		    if (data.substring(0, 3).equalsIgnoreCase("USS")) {
		        if (PsLogUtil.getDebugLevel(context) > 0) {
		            Log.i(TAG, "registerAccount(): Leave register account.");
		        }
		        type = Integer.valueOf(data.substring(5));
		    } else {
		        // response has the form "pid=...&...=..." in either order
		        String[] values = data.split("&");
		        // Each pair is split on "=". A key of "pid" goes to UserName and any other key is
		        // saved as Password, so "pid=u1&pw=p1" and "pw=p1&pid=u1" store the same values.
		        String[] accounts = values[0].split("=");
		        if(accounts[0].equalsIgnoreCase("pid")){
		        	PsPushUserData.setValue(context, "PushUser", "UserName", accounts[1]);
		        }else{
		        	PsPushUserData.setValue(context, "PushUser", "Password", accounts[1]);
		        }
		        
		        accounts = values[1].split("=");
		        if(accounts[0].equalsIgnoreCase("pid")){
		        	PsPushUserData.setValue(context, "PushUser", "UserName", accounts[1]);
		        }else{
		        	PsPushUserData.setValue(context, "PushUser", "Password", accounts[1]);
		        }
		        
		        if (PsLogUtil.getDebugLevel(context) > 0) {
		        	Log.i(TAG, "registerAccount(): Leave register account.");
		        }
		        type = 0;
		    }
		}else{
		    if (PsLogUtil.getDebugLevel(context) > 0) {
			    Log.i(TAG, "registerAccount(): Leave register account.");
			}
		}
		
		return type;
	}
	
	/**
	 * Get the TGT data from cache. If there is no valid cache, the data is
	 * requested from <code>PsUserServerRequest</code> and cached.
	 * @see PsUserServerRequest 
	 * @param context The context
	 * @return a "USS-" error code or a valid TGT data
	 */
	public static String getTgtData(Context context) {
		String tgt;
		
		// Registration runs first when no user name is stored. A nonzero registration code is
		// rebuilt into an error string, so 120 comes back as "USS-0120".
		String userName = PsPushUserData.getValue(context, "PushUser", "UserName");
        if (userName == null || userName.equalsIgnoreCase("")){
            int type = registerAccount(context);
            if(type != 0){
            	tgt = new String("USS-0" + String.valueOf(type));
            	return tgt;
            }
        }
		
        if (PsLogUtil.getDebugLevel(context) > 0) {
			Log.i(TAG, "getTgtData(): Enter get tgt data.");
		}
        // A cached TGT is reused only while the current second is below the stored second plus ttl
        // minus 3600. Stored at 1000 with ttl 7200, it is returned until second 4600.
        tgt = PsPushUserData.getValue(context, "PushUser", "TgtData");
		if(tgt != null) {
			String tgttime = PsPushUserData.getValue(context, "PushUser", "TgtDatatime");
			String tgtldt = PsPushUserData.getValue(context, "PushUser", "TgtDatattl");
			long oldtime = Long.valueOf(tgttime);
			// valid until one hour before the ttl runs out
			oldtime = oldtime + Long.valueOf(tgtldt) - 60 * 60;
			Time time = new Time();
	        time.setToNow();
			// Time.toMillis gives milliseconds since the epoch; dividing by 1000 matches the
			// seconds kept in TgtDatatime.
			long tmpTime = time.toMillis(Boolean.FALSE) / 1000;

			if(tmpTime < oldtime) {
			    if (PsLogUtil.getDebugLevel(context) > 0) {
				    Log.i(TAG, "getTgtData(): cache tgtdata is valid");
				}
				
				if (PsLogUtil.getDebugLevel(context) > 0) {
					Log.i(TAG, "getTgtData(): Leave get tgt data.");
				}
				
				return tgt;
			}
		}
		

	    if (PsLogUtil.getDebugLevel(context) > 0) {
	        Log.i(TAG, "getTgtData(): cache tgtdata is invalid");
	    }
	    
		String data;
		// With no cached TGT a full request is made; an expired cached one goes through
		// getNewTgtData instead.
		if(tgt == null)
			data = PsUserServerRequest.getTgtData(context);
		else 
		    data = PsUserServerRequest.getNewTgtData(context);
		// A reply starting with "USS", in any letter case, is an error. Except for "USS-0120", it
		// becomes the return value without touching the cache.
		if (data.substring(0, 3).equalsIgnoreCase("USS")) {
		    if(data.equalsIgnoreCase("USS-0120")){ // retry once with a fresh TGT request
                data = PsUserServerRequest.getTgtData(context);
                if (data.substring(0, 3).equalsIgnoreCase("USS")) {
                    tgt = data;
                } else {
                    Time time = new Time();
                    time.setToNow();
                    // A success reply has the form "tgt:ttl". The token, its lifetime and the
                    // current second are stored, and IsLogon is set to "1", so getStData and
                    // newStData skip their TGT step afterwards.
                    String[] values = data.split(":");
                    if(values[0] != null && values[1] != null) {
                        PsPushUserData.setValue(context, "PushUser", "TgtData", values[0]);
                        PsPushUserData.setValue(context, "PushUser", "TgtDatattl", values[1]);
                        PsPushUserData.setValue(context, "PushUser", "TgtDatatime", String.valueOf(time.toMillis(false) / 1000));
                        PsPushUserData.setValue(context, "PushUser", "IsLogon", "1");
                        tgt = values[0];
                    } else
                        tgt = "USS-0200";
                }
            } else {
			    tgt = data;
			}
		} else {
			Time time = new Time();
		    time.setToNow();
			// Stores the same way as the retry branch: for "abc:7200", TgtData becomes "abc" and
			// TgtDatattl becomes "7200".
			String[] values = data.split(":");
			if(values[0] != null && values[1] != null) {
			    PsPushUserData.setValue(context, "PushUser", "TgtData", values[0]);
				PsPushUserData.setValue(context, "PushUser", "TgtDatattl", values[1]);
				PsPushUserData.setValue(context, "PushUser", "TgtDatatime", String.valueOf(time.toMillis(false) / 1000));
				PsPushUserData.setValue(context, "PushUser", "IsLogon", "1");
				tgt = values[0];
			} else
			    tgt = "USS-0200";
		}
		
		if (PsLogUtil.getDebugLevel(context) > 0) {
			Log.i(TAG, "getTgtData(): Leave get tgt data.");
		}
		
		return tgt;
	}
	
	/**
     * Get a new TGT data. The cached TGT data is reused only if it was stored within
     * the last 60 seconds, otherwise a new one is requested and cached.
     * @see PsUserServerRequest 
     * @return a "USS-" error code or a valid TGT data
     */
    public static String newTgtData(Context context) {
        String tgt;
        
        String userName = PsPushUserData.getValue(context, "PushUser", "UserName");
        if (userName == null || userName.equalsIgnoreCase("")){
            int type = registerAccount(context);
            if(type != 0){
                tgt = new String("USS-0" + String.valueOf(type));
                return tgt;
            }
        }
        
        if (PsLogUtil.getDebugLevel(context) > 0) {
            Log.i(TAG, "newTgtData(): Enter new tgt data.");
        }
        // Unlike getTgtData, the stored ttl is ignored here. A cached TGT counts only if
        // TgtDatatime lies within the last 60 seconds, so a stored time in the future also forces
        // a new request.
        tgt = PsPushUserData.getValue(context, "PushUser", "TgtData");

        if (tgt != null) {
            try {
                String tgttime = PsPushUserData.getValue(context, "PushUser", "TgtDatatime");
                long oldtime = Long.valueOf(tgttime);
                Time time = new Time();
                time.setToNow();
                long tmpTime = time.toMillis(false) / 1000;

                if (oldtime <= tmpTime && tmpTime <= oldtime + 60) { // stored at most 60 seconds ago
                    if (PsLogUtil.getDebugLevel(context) > 0) {
                        Log.i(TAG, "getTgtData(): cache tgtdata is valid");
                    }
                    
                    if (PsLogUtil.getDebugLevel(context) > 0) {
                        Log.i(TAG, "getTgtData(): Leave get tgt data.");
                    }
                    
                    return tgt;
                }
                
            } catch (Exception e) {
                // A missing or unparsable TgtDatatime makes Long.valueOf throw, and the method
                // then returns "USS-0200" without asking the server.
                tgt = new String("USS-" + "0200");
                return tgt;
            }
        }
        
        if (PsLogUtil.getDebugLevel(context) > 0) {
            Log.i(TAG, "getTgtData(): cache tgtdata is invalid");
        }
        
        String data;
        // Always calls getTgtData of PsUserServerRequest, never getNewTgtData, even when an older
        // token is cached.
        data = PsUserServerRequest.getTgtData(context);
        if (data.substring(0, 3).equalsIgnoreCase("USS")) {
            if(data.equalsIgnoreCase("USS-0120")){ // retry once
                data = PsUserServerRequest.getTgtData(context);
                if (data.substring(0, 3).equalsIgnoreCase("USS")) {
                    tgt = data;
                } else {
                    Time time = new Time();
                    time.setToNow();
                    String[] values = data.split(":");
                    if(values[0] != null && values[1] != null) {
                        PsPushUserData.setValue(context, "PushUser", "TgtData", values[0]);
                        PsPushUserData.setValue(context, "PushUser", "TgtDatattl", values[1]);
                        PsPushUserData.setValue(context, "PushUser", "TgtDatatime", String.valueOf(time.toMillis(false) / 1000));
                        PsPushUserData.setValue(context, "PushUser", "IsLogon", "1");
                        tgt = values[0];
                    } else
                        tgt = "USS-0200";
                }
            } else {
                tgt = data;
            }
        } else {
            Time time = new Time();
            time.setToNow();
            // A success reply "tgt:ttl" is stored with the current second and IsLogon "1", so a
            // second call within 60 seconds returns it from the cache.
            String[] values = data.split(":");
            if(values[0] != null && values[1] != null) {
               PsPushUserData.setValue(context, "PushUser", "TgtData", values[0]);
               PsPushUserData.setValue(context, "PushUser", "TgtDatattl", values[1]);
               PsPushUserData.setValue(context, "PushUser", "TgtDatatime", String.valueOf(time.toMillis(false) / 1000));
               PsPushUserData.setValue(context, "PushUser", "IsLogon", "1");
               tgt = values[0];
            } else
               tgt = "USS-0200";
        } 
        
        if (PsLogUtil.getDebugLevel(context) > 0) {
            Log.i(TAG, "newTgtData(): Leave new tgt data.");
        }
        
        return tgt;
    }
    
	/**
	 * Get the ST data from cache. If there is no valid cache, the data is
	 * requested from <code>PsUserServerRequest</code> and cached.
	 * @see PsUserServerRequest
	 * @param context The context
	 * @return a "USS-" error code or a valid ST data
	 */
	public static String getStData(Context context, String rid) {
		// The variable first holds the IsLogon flag. A missing value or 0 runs newTgtData, and the
		// call stops with its "USS" code if that fails.
		String tgt = PsPushUserData.getValue(context, "PushUser", "IsLogon");
		if(tgt == null || Integer.valueOf(tgt) == 0){
			tgt = newTgtData(context);
			if(tgt.substring(0, 3).equalsIgnoreCase("USS")){
				return tgt;
			}
		}
		
		// ST values are kept per service under keys made of rid plus a suffix: rid "svc" uses
		// "svcst", "svcttl" and "svctime".
		String stdata = PsPushUserData.getValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("st").toString());
		if (stdata != null) {
			String stime = PsPushUserData.getValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("time").toString());
			String sttl = PsPushUserData.getValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("ttl").toString());
			
			// valid until one hour before the ttl runs out
			long starttime = Long.valueOf(stime) + Long.valueOf(sttl) - 60 * 60;

	        // Uses the same one-hour margin as the TGT. Stored at 5000 with ttl 3600, the ST is
	        // stale from second 5000 onward, so a ttl of an hour or less is never served from the
	        // cache.
	        Time time = new Time();
	        time.setToNow();
			long tmpTime = time.toMillis(Boolean.FALSE) / 1000;

			if(tmpTime < starttime) {
			    if (PsLogUtil.getDebugLevel(context) > 0) {
			        Log.i(TAG, "getStData(): cache stdata is valid");
			    }
			    
				return stdata;
			}
		}
		
		if (PsLogUtil.getDebugLevel(context) > 0) {
		    Log.i(TAG, "getStData(): cache stdata is invalid");
		}
		
		// On a cache miss the server is asked for this rid. A "USS" reply other than "USS-0120" is
		// returned as is.
		String data = PsUserServerRequest.getStData(context, rid);
		if (data.substring(0, 3).equalsIgnoreCase("USS")) {
		    if (PsLogUtil.getDebugLevel(context) > 0) {
	            Log.i(TAG, "getStData(): Httpget stdata failure");
	        }
		    
			if(data.equalsIgnoreCase("USS-0120")){ // renew the TGT and retry once
				// The renewal goes through newTgtData, which reuses a TGT stored within the last
				// 60 seconds. A token fetched moments earlier by the logon check above is
				// therefore handed out again rather than requested.
				tgt = newTgtData(context); 
				if (tgt.substring(0, 3).equalsIgnoreCase("USS")) {
					return tgt;
				}
				
				data = PsUserServerRequest.getStData(context, rid);
				if (data.substring(0, 3).equalsIgnoreCase("USS")) {
					return data;
				} else {
					Time time = new Time();
			        time.setToNow();
					// The reply is "st:ttl" or "st:ttl:tgt:tgtttl". With four parts, the extra
					// token and its lifetime replace the cached TGT and are timed with the same
					// second as the ST.
					String[] values = data.split(":");
					PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("st").toString(), values[0]);
					PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("ttl").toString(), values[1]);
					PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("time").toString(), String.valueOf(time.toMillis(false) / 1000));
					if(values.length == 4){
						PsPushUserData.setValue(context, "PushUser", "TgtData", values[2]);
						PsPushUserData.setValue(context, "PushUser", "TgtDatattl", values[3]);
						PsPushUserData.setValue(context, "PushUser", "TgtDatatime", String.valueOf(time.toMillis(false) / 1000));
					}
					return values[0];
				}
			}else{
				return data;
			}
		} else {
		    if (PsLogUtil.getDebugLevel(context) > 0) {
                Log.i(TAG, "getStData(): Httpget stdata success");
            }
			Time time = new Time();
	        time.setToNow();
			// Parses the same way as the retry branch. IsLogon is left as it is; only the three
			// TGT entries change when four parts arrive.
			String[] values = data.split(":");
			PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("st").toString(), values[0]);
			PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("ttl").toString(), values[1]);
			PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("time").toString(), String.valueOf(time.toMillis(false) / 1000));
			if(values.length == 4){
				PsPushUserData.setValue(context, "PushUser", "TgtData", values[2]);
				PsPushUserData.setValue(context, "PushUser", "TgtDatattl", values[3]);
				PsPushUserData.setValue(context, "PushUser", "TgtDatatime", String.valueOf(time.toMillis(false) / 1000));
			}
			return values[0];
		}
	}
	
	/**
     * Get a new ST data from the server without looking at the cache, and cache it.
     * @see PsUserServerRequest
     * @return a "USS-" error code or a valid ST data
     */
	public static String newStData(Context context, String rid) {
		// Uses the same logon check as getStData; a TGT error ends the call before any ST request.
		String tgt = PsPushUserData.getValue(context, "PushUser", "IsLogon");
		if(tgt == null || Integer.valueOf(tgt) == 0){
			tgt = newTgtData(context);
			if(tgt.substring(0, 3).equalsIgnoreCase("USS")){
				return tgt;
			}
		}
		
		// Unlike getStData, no cached ST is read. Every call goes to the server and, on success,
		// overwrites the rid's st, ttl and time entries.
		String data = PsUserServerRequest.getStData(context, rid);
		if (data.substring(0, 3).equalsIgnoreCase("USS")) {
		    if (PsLogUtil.getDebugLevel(context) > 0) {
                Log.i(TAG, "getStData(): Httpget stdata failure");
            }
		    
			if(data.equalsIgnoreCase("USS-0120")){ // renew the TGT and retry once
				tgt = newTgtData(context); 
				if (tgt.substring(0, 3).equalsIgnoreCase("USS")) {
					return tgt;
				}
				
				data = PsUserServerRequest.getStData(context, rid);
				if (data.substring(0, 3).equalsIgnoreCase("USS")) {
					return data;
				} else {
					Time time = new Time();
	                time.setToNow();
					String[] values = data.split(":");
					PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("st").toString(), values[0]);
					PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("ttl").toString(), values[1]);
					PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("time").toString(), String.valueOf(time.toMillis(false) / 1000));
					if(values.length == 4){
						PsPushUserData.setValue(context, "PushUser", "TgtData", values[2]);
						PsPushUserData.setValue(context, "PushUser", "TgtDatattl", values[3]);
						PsPushUserData.setValue(context, "PushUser", "TgtDatatime", String.valueOf(time.toMillis(false) / 1000));
					}
					return values[0];
				}
			}else{
				return data;
			}
		} else {
		    if (PsLogUtil.getDebugLevel(context) > 0) {
                Log.i(TAG, "getStData(): Httpget stdata success");
            }
			Time time = new Time();
	        time.setToNow();
			// As in getStData, a four-part reply also refreshes the cached TGT values along with
			// the ST.
			String[] values = data.split(":");
			PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("st").toString(), values[0]);
			PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("ttl").toString(), values[1]);
			PsPushUserData.setValue(context, "PushUser", new StringBuilder(String.valueOf(rid)).append("time").toString(), String.valueOf(time.toMillis(false) / 1000));
			if(values.length == 4){
				PsPushUserData.setValue(context, "PushUser", "TgtData", values[2]);
				PsPushUserData.setValue(context, "PushUser", "TgtDatattl", values[3]);
				PsPushUserData.setValue(context, "PushUser", "TgtDatatime", String.valueOf(time.toMillis(false) / 1000));
			}
			return values[0];
		}
	}
	
	/**
     * Update the ST data of all services.
     * @see PsUserServerRequest 
     */
	public static void updateStData(Context context) {
		// Each call goes through getStData, so only ids whose cached ST is missing or stale reach
		// the server. Returned values and error codes are discarded, and any TGT setup happens
		// during the first call.
		getStData(context, "service-a.example");
		
		getStData(context, "service-b.example");
		
		getStData(context, "service-c.example");
		
		getStData(context, "service-d.example");
	}
}
