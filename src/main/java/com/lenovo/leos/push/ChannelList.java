/*
 * Turns an XML channel list into content rows and replaces the stored channels of one cluster with
 * them. parseCatagory reads each Category element into a ContentValues and downloads that
 * category's icon through downloadIcon along the way. If at least one category was found, it
 * deletes the old icon paths from disk and the old rows for that cluster id, then bulk-inserts the
 * new rows. downloadIcon uses SDCardExists, isInsideDir and mkDir to decide where a file goes. It
 * needs a category's CID to appear before its URL, since the CID names the icon's folder.
 */
package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelList
{

    private static String TAG = "ChannelList";

    /**
     * Returns the parsed rows whether or not anything was stored. An XML error keeps the rows
     * gathered so far and still runs the store update. An IOException, including one thrown by an
     * icon download, returns early and leaves the provider untouched.
     */
    public static Vector<ContentValues> parseCatagory(Context ctx, String channel_list, String _clusterId)
    {
        Vector<ContentValues> values = new Vector<ContentValues>();
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // Carries the CID from its tag to a later URL tag. It is reset to null once a URL uses
            // it, so a second URL needs a fresh CID before it triggers another download.
            String _categoryId = null;
            xpp.setInput(new StringReader(channel_list));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
            	if (eventType == XmlPullParser.START_TAG )
            	{
            		if(xpp.getName().equals("Category"))
            		{
            			ContentValues contentValues = new ContentValues();
            			 // This inner loop consumes every event up to the Category end tag, so the
            			 // outer loop resumes after the category. Tags are matched by name at any
            			 // depth inside the category.
            			 while(true)
                         {
            				int tagEvent = xpp.next();
                            if (tagEvent == XmlPullParser.START_TAG)
                            {

                                if (xpp.getName().equals("CID"))
                                {
                                	// sid is set only when a CID tag is seen, so a category
                                	// without a CID yields a row with neither sid nor cid.
                                	contentValues.put("sid", _clusterId);
                                    _categoryId = xpp.nextText();
                                    Log.d(TAG, "CID: " + _categoryId);                                   
                                    contentValues.put("cid", _categoryId);
                                }
                                else if (xpp.getName().equals("Description"))
                                {
                                    String name = xpp.nextText();
                                    Log.d(TAG, "Description: " + name);
                                    contentValues.put("name", name);
                                }
                                else if (xpp.getName().equals("State"))
                                {
                                    String state = xpp.nextText();
                                    Log.d(TAG, "State: " + state);
                                    contentValues.put("state", state);
                                    
                                }
                                else if (xpp.getName().equals("Image"))
                                {
                                    Log.d(TAG, "Start Image Tag");
                                }
                                else if (xpp.getName().equals("URL") && !(_categoryId == null ))
                                {
                                	// downloadIcon returns the icon's folder path, not the file
                                	// path. It returns null when the URL text is empty, storage is
                                	// not mounted, the reply is not 200, or the path is refused;
                                	// in those cases the row gets no indicator column.
                                	String indicate_url = downloadIcon(ctx, xpp.nextText(), _clusterId, _categoryId);
                                	if(indicate_url != null )
                                	{
                                		Log.d(TAG, "URL: " + indicate_url);
                                		contentValues.put("indicator", indicate_url);
                                	}
                                	_categoryId = null;//_categoryId is only used here, so set null after URL tag
                                }
                            }
                            // Only the closing Category tag completes the row and ends the inner
                            // loop; other end tags are only logged.
                            if (tagEvent == XmlPullParser.END_TAG && xpp.getName().equals("Category"))
                            {
                            	
                                values.add(contentValues);
                                break;
                            }
                            else  if (tagEvent == XmlPullParser.END_TAG)
                            {
                                Log.d(TAG, xpp.getName());
                            }
                         }

            		}//end if(xpp.getName().equals("Category"))
            	}//end if (eventType == XmlPullParser.START_TAG )
            	eventType = xpp.next();
                	
            }//end while (eventType != XmlPullParser.END_DOCUMENT)
        }
        catch(XmlPullParserException e)
        {
            Log.e(TAG, e.getMessage());
        }
        catch (IOException e)
        {
            Log.e(TAG, e.getMessage());
            return values;
        }
        int i = 0;
        // Copied into an array because bulkInsert takes ContentValues[].
        ContentValues[] val = new ContentValues[values.size()];
        Log.d(TAG, "values.size(): "+ values.size());
        while (i < values.size()){val[i] = (ContentValues) values.get(i);i++;}
        Log.d(TAG, "i: "+ i);
        // With zero categories nothing is deleted, so an empty or unparsable list keeps the stored
        // channels as they are.
        if (i != 0) {
           Cursor cursor = ctx.getContentResolver().query(ContentManagerApi.URI_CHANNEL,
                                                              null,
                                                              "sid=?", 
                                                              new String[]{_clusterId},
                                                              null);
            // The old rows are the only record of the paths written earlier, so each stored
            // indicator is removed from disk before the rows are deleted.
            if(cursor.moveToFirst()){
                for(int j = 0; j < cursor.getCount(); j++)
                {
                    String indicator = cursor.getString(cursor.getColumnIndex("indicator"));
                    if(indicator != null){
                        delFile(indicator);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        	// Delete followed by insert replaces the cluster's whole set: any channel absent from
        	// the new list disappears, along with its row.
        	ctx.getContentResolver().delete(ContentManagerApi.URI_CHANNEL,
                                               "sid=?",
                                               new String[]{_clusterId});
            ctx.getContentResolver().bulkInsert(ContentManagerApi.URI_CHANNEL, val);
            System.out.println("val: "+val);
         }
        return values;
    }

    private static String downloadIcon(Context context, String url, String serviceid, String channelid) throws IOException
    {
    	if( null == url || url.length() == 0)
    		return null;
    	if(!SDCardExists())
    		return null;
    	
    	String indicatorPath = null;
    	System.out.println(url);
        HttpParams params = new BasicHttpParams();
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        HttpGet httpget=new HttpGet(url);
        HttpResponse response=httpClient.execute(httpget);
        int rspCode =  response.getStatusLine().getStatusCode();
        if(HttpStatus.SC_OK == rspCode ){
        	indicatorPath = Environment.getExternalStorageDirectory() + "/.lenovodata/PushContent/"+serviceid+"/"+ channelid;
            String savedPath = indicatorPath + url.substring(url.lastIndexOf("/"), url.length());
            File contentBase = new File(Environment.getExternalStorageDirectory() + "/.lenovodata/PushContent");
            // Both paths are compared in canonical form. Ids or a file name whose segments resolve
            // outside the content base are refused before any directory or file is created.
            if (!isInsideDir(contentBase, new File(indicatorPath)) || !isInsideDir(contentBase, new File(savedPath))) {
                Log.e(TAG, "Invalid indicator path: " + savedPath);
                return null;
            }
            // The result is not checked. mkDir returns false both for an existing folder and for a
            // failed creation.
            mkDir(indicatorPath);
            boolean mark = true;
            int MAX_BUFFER_SIZE = 1024*10;
            RandomAccessFile savedFile = new RandomAccessFile(savedPath, "rw");
            savedFile.seek(0);
            InputStream is = response.getEntity().getContent();
            // Copies the body in chunks of up to 10240 bytes until read reports end of stream with
            // -1.
            while(mark)
            {
                    byte[] buffer = new byte[MAX_BUFFER_SIZE];
                    int len;
                    if ((len = is.read(buffer)) == -1) { // -1 means EOF 
                        break;
                    }
                    else
                    {
                        savedFile.write(buffer, 0, len);
                    }
            }
            savedFile.close();
        }else{
        	indicatorPath = null;
        }
		// Holds the folder, not the saved file's path, and stays null for any status other than
		// 200.
		return indicatorPath;
    }

    /**
     * Appending the separator makes the check match whole path segments. With base
     * /sd/PushContent, /sd/PushContentX/a is refused and /sd/PushContent/a passes. The base itself
     * also fails, because its canonical path lacks the trailing separator.
     */
    private static boolean isInsideDir(File base, File target) throws IOException
    {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns true only when the directory did not exist and mkdirs created it. An existing
     * directory yields false.
     */
    private static boolean mkDir(String pathDirectory)
    {
        Log.d(TAG, "*********** mkDir **********");
        Log.d(TAG, pathDirectory);
        File directoryPath = new File(pathDirectory);
        boolean isDirExisted = directoryPath.exists();
        if (isDirExisted == false) { return directoryPath.mkdirs();}
        return false;
    }
    /**
     * Returns false when the file is absent or File.delete could not remove it.
     */
    private static boolean delFile(String fileName){
        File f = new File(fileName);
        if(f.exists()){
            return f.delete();
        }
        return false;
    }
    
    /**
     * Check the SDCard exist or not
     * 
     * @return true SDCard exist false SDCard not exist
     */
    public static boolean SDCardExists()
    {
        // Only the fully mounted state counts as present; a read-only mount is reported as absent.
        boolean SDCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        if (SDCardExist)
            Log.d(TAG, "SDCard Exists");
        else
            Log.d(TAG, "SDCard IS NOT Exists");
        return SDCardExist;
    }
}
