package com.lenovo.leos.push;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Vector;

public class PsPushContentToolkit{


	private static String TAG = "PsPushContentToolkit";
	/**
	 * Intervals in milliseconds; THREE is 1000 * 60 * 3 = 180000 ms, FIVE is 300000 ms.
	 */
	private static final long TWO = 1000 * 60 * 2;
	private static final long THREE = 1000 * 60 * 3;
	private static final long FIVE = 1000 * 60 * 5;
	public static boolean updated = false;

	/**
	 * Holds the outcome of the latest server call: the HTTP status as text, or the part after the
	 * 5-character error prefix of a failed ticket; read through getLastError.
	 */
	private static String mErrorCode = null;
	/**
	 * One request object is shared by every thread that calls the methods below.
	 */
	private static PsPushHttpRequest mRequest = new PsPushHttpRequest(false);
	

	public static void setPushContent(Context context, String sourceId,
			boolean sign) {
		if(ContentManagerApi.addTodo(context, sourceId, sign, 0)){
			PsLogUtil.appendMessage(context, TAG, "setPushContent addTodo SUCCESS for sid: " + sourceId + " onoff:" + sign);
			Log.d(TAG, "setPushContent addTodo SUCCESS for sid: " + sourceId + " onoff:" + sign);
		}else{
			PsLogUtil.appendMessage(context, TAG, "setPushContent addTodo FAILURE for sid: " + sourceId + " onoff:" + sign);
			Log.d(TAG, "setPushContent addTodo FAILURE for sid: " + sourceId + " onoff:" + sign);
		}
		setThread thread = new setThread(context, sourceId, sign, 0);
		new Thread(thread).start();
	}
	
	/**
	 * Same as the overload above, but type chooses the servers: 0 both, 1 PushBroker only, 2 LPS
	 * only, as handled in setPushContentNative.
	 */
	public static void setPushContent(Context context, String sourceId,
			boolean sign, int type) {
		if(ContentManagerApi.addTodo(context, sourceId, sign, type)){
			PsLogUtil.appendMessage(context, TAG, "setPushContent addTodo SUCCESS for sid: " + sourceId + " onoff:" + sign);
			Log.d(TAG, "setPushContent addTodo SUCCESS for sid: " + sourceId + " onoff:" + sign);
		}else{
			PsLogUtil.appendMessage(context, TAG, "setPushContent addTodo FAILURE for sid: " + sourceId + " onoff:" + sign);
			Log.d(TAG, "setPushContent addTodo FAILURE for sid: " + sourceId + " onoff:" + sign);
		}
		setThread thread = new setThread(context, sourceId, sign, type);
		new Thread(thread).start();
	}


	
	// set push flag to PushBroker.
	public static boolean setPushContentToPushBroker(Context context, String sourceId, boolean sign){
		boolean ret = false;		
		String url = null;
		
		// Without a PushBroker address nothing can be sent; the error code is set to a fixed
		// literal rather than an HTTP status.
		String server_url = PsServerInfo.queryServerUrl(context, "psb");
		if(server_url == null){
			Log.d(TAG , "setPushContent:: get LpsServerAddress failure");
			mErrorCode = "JohnDoe";
			return false;
		}
			
		//get st from uss.
		String psb_st = PsAuthenService.getStData(context, "pushservice.lps.lenovo.com", false);
		
		// A null ticket returns false without touching mErrorCode, so getLastError still reports
		// the previous outcome.
		if(psb_st == null){
			Log.e(TAG, "Critical Error, get ticket for pushservice failure");
			return false;
		}
		else if(psb_st.substring(0,5).equals("USS-0")){
			Log.d(TAG , "setPushContent::getStData failure: " + psb_st.substring(5));
			mErrorCode = psb_st.substring(5);
			return false;
		}
		else{
			// http get request.
			if(sign){
				url = server_url + "pushservice/1.0/setpush?sid=" + sourceId +"&a=y&lpsst=" + psb_st;
			}else{
				url = server_url + "pushservice/1.0/setpush?sid=" + sourceId +"&a=n&lpsst=" + psb_st;
			}
			// the ticket is kept out of the log
			Log.d(TAG, url.replace(psb_st, "***"));
			PsPushHttpReturn re = mRequest.executeHttpGet(context, url);
			mErrorCode = String.valueOf(re.code);
			// Only status 200 counts as success; every other code except 401 falls through to
			// return false.
			if(re.code == 200){
				ret = true;
			}
			else{
				// Invalid Ticket.
				if(re.code == 401){					
					psb_st = PsAuthenService.getStData(context, "pushservice.lps.lenovo.com", true);
					if(psb_st == null){
						Log.e(TAG, "Critical Error, get ticket for pushservice failure");
						return false;
					}
					else if(psb_st.substring(0,5).equals("USS-0")){
						Log.d(TAG , "setPushContent::getStData failure: " + psb_st.substring(5));
						mErrorCode = psb_st.substring(5);
						return false;
					}
					else{
						// http get request.
						if(sign){
							url = server_url + "pushservice/1.0/setpush?sid=" + sourceId +"&a=y&lpsst=" + psb_st;
						}else{
							url = server_url + "pushservice/1.0/setpush?sid=" + sourceId +"&a=n&lpsst=" + psb_st;
						}
						re = mRequest.executeHttpGet(context, url);
						mErrorCode = String.valueOf(re.code);
						if(re.code == 200){
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}
	
	// set push flag to LPS.
	public static boolean setPushContentToLPS(Context context, String sourceId, boolean sign){		
		String url = null;
		
		// get push server address respect to source id.
		Vector<String> server_urlV = PsServerInfo.queryServerUrlV(context, sourceId);
		
		if(server_urlV == null || server_urlV.size() == 0){
			mErrorCode = PsServerInfo.getLastError();
			Log.d(TAG , "setPushContent::queryServerUrl failure: " + mErrorCode);
			return false;
		}
		
		//get st from uss.
		String lps_st = PsAuthenService.getStData(context, "pushcontent.lps.lenovo.com", false);
		
		if(lps_st == null){
			Log.e(TAG, "Critical Error, ticket == null when setPushContent");
			return false;
		}
		else if(lps_st.substring(0,5).equals("USS-0")){
			Log.d(TAG , "setPushContent::getStData failure: " + lps_st.substring(5));
			mErrorCode = lps_st.substring(5);
			return false;
		}
		else{
			PsPushHttpReturn re = null;
			// Each server is tried once with the current ticket and once more after a 401 with a
			// refreshed ticket; later servers keep using the refreshed ticket. Example: with two
			// servers answering 500 and then 200, the loop returns true at the second, and
			// mErrorCode ends as "200".
			for(int i = 0; i < server_urlV.size(); i ++){
				// http get request.
				if(sign){
					url = server_urlV.get(i) + "1.0/set?p=on&lpsst=" + lps_st;
				}else{
					url = server_urlV.get(i) + "1.0/set?p=off&lpsst=" + lps_st;
				}
				// the ticket is kept out of the log
				Log.d(TAG, url.replace(lps_st, "***"));
				re = mRequest.executeHttpGet(context, url);
				mErrorCode = String.valueOf(re.code);
				if(re.code == 200){
					// update db.
					if(sign){
						PsPushConfData.setValue(context, sourceId, "Onoff", "1");
					}else{
						PsPushConfData.setValue(context, sourceId, "Onoff", "0");
					}
					return true;
				}
				else{
					// Invalid Ticket.
					if(401 == re.code){
						lps_st = PsAuthenService.getStData(context, "pushcontent.lps.lenovo.com", true);
						if(lps_st == null){
							Log.e(TAG, "Critical Error, ticket == null when setPushContent");
							return false;
						}
						else if(lps_st.substring(0,5).equals("USS-0")){
							mErrorCode = lps_st.substring(5);
							Log.d(TAG , "setPushContent::getStData failure: " + lps_st.substring(5));
							return false;
						}
						else{
							// http get request.
							if(sign){
								url = server_urlV.get(i) + "1.0/set?p=on&lpsst=" + lps_st;
							}else{
								url = server_urlV.get(i) + "1.0/set?p=off&lpsst=" + lps_st;
							}
							re = mRequest.executeHttpGet(context, url);
							mErrorCode = String.valueOf(re.code);
							if(re.code == 200){
								// update db.
								if(sign){
									PsPushConfData.setValue(context, sourceId, "Onoff", "1");
								}else{
									PsPushConfData.setValue(context, sourceId, "Onoff", "0");
								}
								return true;
							}
						}
					}
				}
			}
			// Reached only after every server failed; re holds the last response, and its code is
			// also in mErrorCode.
			Log.d(TAG , "setPushContent::server return failure: " + re.code);
			return false;
		}
	}
	

	public synchronized static boolean setPushContentNative(Context context, String sourceId,
			boolean sign, int type) {
		boolean ret = false;
		// set when switching off at the PushBroker failed
		boolean brokerFailed = false;
		switch(type){                   
			case 0:  
				if(!setPushContentToPushBroker(context, sourceId, sign)){
					if(sign){
						if(ContentManagerApi.addTodo(context, sourceId, sign, 0) ){
							updated = true;
						}
						ret = false;
						break;
					}
					brokerFailed = true;
				}
				if(!setPushContentToLPS(context, sourceId, sign)){
					if(brokerFailed){
						if(ContentManagerApi.addTodo(context, sourceId, sign, 0) ){
							updated = true;
						}
						ret = false;
						break;
					}
					else{
						if(ContentManagerApi.addTodo(context, sourceId, sign, 2) ){
							updated = true;
						}
						ret = false;
						break;
					}
				}
				else{
					if(brokerFailed){
						if(ContentManagerApi.addTodo(context, sourceId, sign, 1) ){
							updated = true;
						}
						ret = false;
						break;
					}
					else{
						// Both servers succeeded: the pending entry is removed and the final
						// on/off state is recorded.
						ret = true;
						ContentManagerApi.removeTodo(context, sourceId, sign);
						ContentManagerApi.setOnOff(context, sourceId, sign); 
						break;
					}
				}       
			case 1:   
				if(!setPushContentToPushBroker(context, sourceId, sign)){
					ret = false;
					break;
				}
				else{
					ret = true;
					ContentManagerApi.removeTodo(context, sourceId, sign);
					ContentManagerApi.setOnOff(context, sourceId, sign); 
					break; 
				}
			case 2:  
				if(!setPushContentToLPS(context, sourceId, sign)){
					ret = false;
					break;
				}
				else{
					ret = true;
					ContentManagerApi.removeTodo(context, sourceId, sign);
					ContentManagerApi.setOnOff(context, sourceId, sign); 
					break; 
				}            
		  }        	
		
		return ret;
	}
	
	public static String getLastError() {
		return mErrorCode;
	}
	
	
	private static void tryTodo(Context context){
		Log.d(TAG, "tryTodo");
		boolean is_successfull = true;
		String SUID = null;
		int on_off = 0;
		int server_type = 0;
		boolean result = false;
		Context ctx = context;
		// Each row of this table is one pending switch, with its sid, on_off value and server
		// type, as written by addTodo.
		Uri mUri = Uri.parse("content://com.android.providers.ContentManager/todo");
		Cursor cur = ctx.getContentResolver().query(mUri, null, null, null, null);
		if(cur !=null){
			if (cur.moveToFirst()) {			
				// Row by row, on_off 0 means switch off and any other value means switch on. The
				// stored type decides which servers setPushContentNative contacts.
				for (int i = 0; i < cur.getCount(); i++) {
					SUID = cur.getString(cur.getColumnIndex("sid"));
					on_off = cur.getInt(cur.getColumnIndex("on_off"));
					server_type = cur.getInt(cur.getColumnIndex("type"));
					if(on_off == 0){
						result = false;
					}else{
						result = true;
					}
					if(!setPushContentNative(ctx, SUID, result, server_type)){
						PsLogUtil.appendMessage(ctx, TAG, "setPushContent FAILURE for sid: " + SUID + " set:" + result);
						Log.d(TAG, "setPushContent: " + SUID + " set " + result + " failure again");
						is_successfull = false;
					}else{
						PsLogUtil.appendMessage(ctx, TAG, "setPushContent SUCCESS for sid: " + SUID + " set:" + result);
						Log.d(TAG, "setPushContent: " + SUID + " set " + result + " Success");
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
		
		if (!is_successfull || updated) {
			is_successfull = true;
			updated = false;
			Log.d(TAG, "tryTodo sleep THREE minutes");
			PsLogUtil.appendMessage(ctx, TAG, "tryTodo sleep THREE minutes");
			try {
				// If interrupted, the stack trace is printed and the pass starts early instead of
				// waiting the full interval.
				Thread.sleep(THREE);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.d(TAG, "tryTodo the second time wake up");
			// The table is queried again, so rows removed after success are skipped and rewritten
			// rows are read with their new type.
			cur = context.getContentResolver().query(mUri, null, null, null, null);
			if(cur !=null){
				if (cur.moveToFirst()) {			
					for (int i = 0; i < cur.getCount(); i++) {
						SUID = cur.getString(cur.getColumnIndex("sid"));
						on_off = cur.getInt(cur.getColumnIndex("on_off"));
						server_type = cur.getInt(cur.getColumnIndex("type"));
						if(on_off == 0){
							result = false;
						}else{
							result = true;
						}
						if(!setPushContentNative(ctx, SUID, result, server_type)){
							PsLogUtil.appendMessage(ctx, TAG, "setPushContent FAILURE for sid: " + SUID + " set:" + result);
							Log.d(TAG, "setPushContent: " + SUID + " set " + result + " failure again");
							is_successfull = false;
						}else{
							PsLogUtil.appendMessage(ctx, TAG, "setPushContent SUCCESS for sid: " + SUID + " set:" + result);
							Log.d(TAG, "setPushContent: " + SUID + " set " + result + " Success");
						}
						cur.moveToNext();
					}
				}
				cur.close();
			}
		}
		
		// A third and last pass follows a five-minute wait under the same condition.
		if (!is_successfull || updated) {
			is_successfull = true;
			updated = false;
			Log.d(TAG, "tryTodo sleep FIVE minutes");
			PsLogUtil.appendMessage(ctx, TAG, "tryTodo sleep FIVE minutes");
			try {
				Thread.sleep(FIVE);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.d(TAG, "tryTodo the third time wake up");
			cur = context.getContentResolver().query(mUri, null, null, null, null);
			if(cur !=null){
				if (cur.moveToFirst()) {			
					for (int i = 0; i < cur.getCount(); i++) {
						SUID = cur.getString(cur.getColumnIndex("sid"));
						on_off = cur.getInt(cur.getColumnIndex("on_off"));
						server_type = cur.getInt(cur.getColumnIndex("type"));
						if(on_off == 0){
							result = false;
						}else{
							result = true;
						}
						if(!setPushContentNative(ctx, SUID, result, server_type)){
							PsLogUtil.appendMessage(ctx, TAG, "setPushContent FAILURE for sid: " + SUID + " set:" + result);
							Log.d(TAG, "setPushContent: " + SUID + " set " + result + " failure again");
							is_successfull = false;
						}else{
							PsLogUtil.appendMessage(ctx, TAG, "setPushContent SUCCESS for sid: " + SUID + " set:" + result);
							Log.d(TAG, "setPushContent: " + SUID + " set " + result + " Success");
						}
						cur.moveToNext();
					}
				}
				cur.close();
			}
		}

		// After the third pass nothing more is scheduled; any remaining rows wait for the next
		// tryThread.
		if (!is_successfull || updated) {
			Log.d(TAG, "TODO Task is not empty");
		}
		
	}
	
	/**
	 * Runs one switch request off the caller's thread, since server calls and ticket fetches
	 * block.
	 */
	public static class setThread implements Runnable {

		private Context ctx;
		private String svrID;
		private boolean onoff;
		private int mType = 0;

		public setThread(Context context, String sourceId, boolean sign, int type) {
			ctx = context;
			svrID = sourceId;
			onoff = sign;
			mType = type;
		}

		@Override
		public void run() {

			int login = PsAuthenService.getStatus(ctx);
			if(2 == login) {
				Log.d(TAG, "##################################");
				Log.d(TAG, " ");
				Log.d(TAG, "setPushContentNative");
				Log.d(TAG, " ");
				Log.d(TAG, "##################################");
				if(!setPushContentNative(ctx, svrID, onoff, mType)){
					PsLogUtil.appendMessage(ctx, TAG, "setPushContent FAILURE for sid: " + svrID + " onoff:" + onoff);
					tryThread thread = new tryThread(ctx);
					new Thread(thread).start();
				}else{
					PsLogUtil.appendMessage(ctx, TAG, "setPushContent SUCCESS for sid: " + svrID + " onoff:" + onoff);
				}
			} else {
				Log.d(TAG, "##################################");
				Log.d(TAG, " ");
				Log.d(TAG, "setPushContent: user offline, add todo task");
				Log.d(TAG, " ");
				Log.d(TAG, "##################################");
			}
		}
	}

	/**
	 * Kept on its own thread because tryTodo may sleep three and then five minutes between passes.
	 */
	public static class tryThread implements Runnable {

		private Context ctx;

		public tryThread(Context context) {
			ctx = context;
		}

		@Override
		public void run() {

			int login = PsAuthenService.getStatus(ctx);
			
			// Uses the same status check as setThread, so no replay is attempted unless the status
			// is 2.
			if(2 == login) {
				tryTodo(ctx);
				PsLogUtil.appendMessage(ctx, TAG, "******** tryThread END ********");
			}
		}
	}	
}
