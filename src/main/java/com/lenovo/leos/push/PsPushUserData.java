/*
 * Stores string settings as rows of (sid, confname, confvalue) in the content provider at
 * USERDATA_URI and announces writes by broadcast. getValue is the lookup the other methods rely
 * on: setValue uses it to choose between updating an existing row and calling addValue, and
 * delValue uses it to skip deletes of absent pairs. addValue and the update branch of setValue
 * broadcast PUSHUSER_UPDATE carrying sid, name and value, while deletes send nothing. The SID_
 * constants group settings and the CONF_ constants name keys within a group.
 */
package com.lenovo.leos.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.Vector;

/**
 * 用户数据
 */
public class PsPushUserData {
	public static final String CONF_USSPASSWORD = "Password";
	public static final String CONF_USSISLOGON = "IsLogon";
	public static final String CONF_USSUSERNAME = "UserName";
	public static final String CONF_USSTGTDATA = "TgtData";
	public static final String CONF_USSACCOUNTTYPE = "AccountType";	
	public static final String CONF_USSLOGINTIME = "LoginTime";
	
	public static final String SID_PUSS = "PushUser";
	public static final String SID_LUSS = "LenovoUser";
	public static final String SID_CONF = "ConfData";
	public static final String SID_DATA = "DataCache";
	public static final String SID_URL = "UrlCache";
	public static final String SID_URLDATA = "UrlData";

	/**
	 * A setting is addressed by the pair of sid and confname; confvalue holds the string.
	 */
	private static final Uri USERDATA_URI = Uri.parse("content://com.android.provider.pushsetting/userdata");
	private static final String FIELDNAME1 = "sid";
	private static final String FIELDNAME2 = "confname";
	private static final String FIELDNAME3 = "confvalue";

	/**
	 * Broadcast after a successful insert or update so other components can reload the value;
	 * deletions do not send it.
	 */
	private static final String UPDATE_ACTION = "android.intent.action.PUSHUSER_UPDATE";
    
    /**
     * Inserts without checking for an existing row; setValue is the path that checks first.
     * Returns true and broadcasts only when the provider returns a non-null Uri.
     */
    public static boolean addValue(Context context,String sid, String name,String value) {
        ContentValues cv = new ContentValues();
        cv.put(FIELDNAME1,sid);
        cv.put(FIELDNAME2,name);
        cv.put(FIELDNAME3,value);
    		
        ContentResolver cr = context.getContentResolver();
        boolean bRet = false;
	    Uri ret = cr.insert(USERDATA_URI, cv);
            
    	if (ret != null)
    	{
    		bRet = true;
    		
    		Intent i = new Intent(UPDATE_ACTION);
    		i.putExtra(FIELDNAME1,sid);
    		i.putExtra(FIELDNAME2,name);
    		i.putExtra(FIELDNAME3,value);
    		
    		context.sendBroadcast(i);
    	}
    	
    	return bRet;
    }

    /**
     * A pair getValue cannot find returns false without calling delete. Otherwise every row
     * matching the pair is deleted and true means at least one row went.
     */
    public static boolean delValue(Context context,String sid, String name) {
        String value = getValue(context, sid, name);
        if (value == null)
            return false;

        // The ? placeholders bind sid and name as arguments rather than splicing them into the
        // selection text.
        String where = "(" + FIELDNAME1 + "=?)" + " AND " + "(" + FIELDNAME2 + "=?)";
        String[] whereArgs = new String[] { sid, name };
        boolean ret = false;
        ContentResolver cr = context.getContentResolver();
        int nret = cr.delete(USERDATA_URI, where, whereArgs);
    	if (nret > 0)
    		ret = true;
        
    	return ret;
    }

    /**
     * Removes every row of one sid group; returns false when nothing matched, including a group
     * that was already empty.
     */
    public static boolean delAllValue(Context context,String sid) {
        String where = "(" + FIELDNAME1 + "=?)";
        String[] whereArgs = new String[] { sid };
        boolean ret = false;
        ContentResolver cr = context.getContentResolver();
        int nret = cr.delete(USERDATA_URI, where, whereArgs);
    	if (nret > 0)
    		ret = true;
        
    	return ret;
    }
    
    /**
     * Update-or-insert: a null lookup routes to addValue, otherwise only confvalue is rewritten.
     * Returns true and broadcasts only when the update reports at least one changed row.
     */
    public static boolean setValue(Context context,String sid,String name,String value) {
        
        String oldvalue = getValue(context, sid, name);
        
    	if (oldvalue == null)
    	{
    	    return addValue(context, sid, name, value);
    	}
    	else
    	{
            ContentValues cv = new ContentValues();
            cv.put(FIELDNAME3,value);
            
            String where = "(" + FIELDNAME1 + "=?)" + " AND " + "(" + FIELDNAME2 + "=?)";
            String[] whereArgs = new String[] { sid, name };
            ContentResolver cr = context.getContentResolver();
        	int nret = cr.update(USERDATA_URI, cv, where, whereArgs);
        	if (nret > 0)
        	{
        		Intent i = new Intent(UPDATE_ACTION);
        		i.putExtra(FIELDNAME1,sid);
        		i.putExtra(FIELDNAME2,name);
        		i.putExtra(FIELDNAME3,value);
        		
        		context.sendBroadcast(i);
        		
        		return true;
        	}
        	else
        		return false;
    	}
        
    }

    /**
     * Returns the value of the first matching row, or null when the query throws, the provider
     * returns no cursor, or no row matches; setValue and delValue read null as "absent".
     */
    public static String getValue(Context context, String sid, String name) {
        String value = null;
        String where = "(" + FIELDNAME1 + "=?)" + " AND " + "(" + FIELDNAME2 + "=?)";
        String[] whereArgs = new String[] { sid, name };
        ContentResolver cr = context.getContentResolver();
        
        Cursor c = null;
        try
        {
            c = cr.query(USERDATA_URI, null, where, whereArgs, null);

        } catch (Exception e) {
        	e.printStackTrace();
        	return value;
        }

        if (c == null) {
            return value;
        }

        if (c.getCount() == 0) {
        	
        } else {
        	c.moveToFirst();
            // A null projection returns every column, and the value is read by position 3, so this
            // relies on the provider's column order.
            value = c.getString(3);
        }

        c.close();
        
        return value;
    }
    
   
    /**
     * Collects the value of every row whose sid is "PURealmid". No rows yields null, not an empty
     * Vector.
     */
    public static Vector<String> getPridValues(Context context) {
    	Vector<String> value = null;
        // Here the sid is written into the selection as a double-quoted literal instead of a bound
        // argument.
        String where = "(" + FIELDNAME1 + "=\"" + "PURealmid" + "\")";
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(USERDATA_URI, null, where, null, null);

        if (c.getCount() == 0) {
        	
        } else {
            value = new Vector<String>();
        	c.moveToFirst();
        	while(!c.isAfterLast()){
        		value.add(c.getString(3));
        		c.moveToNext();
        	}
        }

        c.close();
        
        return value;
    }
    
    /**
     * Same as getPridValues but for rows whose sid is "LURealmid"; also null when none exist.
     */
    public static Vector<String> getLridValues(Context context) {
        Vector<String> value = null;
        String where = "(" + FIELDNAME1 + "=\"" + "LURealmid" + "\")";
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(USERDATA_URI, null, where, null, null);

        if (c.getCount() == 0) {
            
        } else {
            value = new Vector<String>();
            c.moveToFirst();
            while(!c.isAfterLast()){
                value.add(c.getString(3));
                c.moveToNext();
            }
        }

        c.close();
        
        return value;
    }
    
}
