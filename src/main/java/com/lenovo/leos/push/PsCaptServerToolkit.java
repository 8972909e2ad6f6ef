/*
 * Fetches the captcha image for a given id from the server registered under "uss", over plain
 * HTTP, and decodes it into a Drawable. The request carries a source tag and the UI language,
 * built by the two private helpers.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class PsCaptServerToolkit {

    private static String getSource(Context context){
        PackageInfo pinfo;
        String packagename = context.getPackageName();
        String info = "unkown";
        try{
            pinfo = context.getPackageManager().getPackageInfo(packagename, 0);
            info = pinfo.versionName;
        }catch (Exception ex){
        }    
        // Example result: android:com.example.app-1.0. If the package lookup fails, the version
        // part falls back to "unkown".
        return "android" + ":" + packagename + "-" + info;
    }

    private static String getLang(Context context){
        Configuration cfg = context.getResources().getConfiguration();
        // Locale strings use underscores, so en_US is sent as en-US.
        return ((Locale)cfg.locale).toString().replace('_', '-');
    }

    public static Drawable captGetImage(Context context , String captcha_id)
    {

        Drawable drawable = null;
        String mServerUrl = null; 
        String _url = null; 
        PsPushHttpRequest mRequest = null;

        mServerUrl = PsServerInfo.queryServerUrl(context,"uss");
        if(mServerUrl == null ){
            return null;
        }

        // The https scheme is rewritten to http. The path is appended directly, so the server URL
        // has to end with a slash.
        _url = mServerUrl.replace("https://","http://");
        _url += "capt/1.2/getimage?"
            + "t=" + captcha_id
            + "&" +"source=" + getSource(context)
            + "&" + "lang=" + getLang(context);
        mRequest = new PsPushHttpRequest(false);
        PsPushHttpReturn ret = (PsPushHttpReturn)mRequest.executeHttpGetInputStream(context,_url);
        // Any status other than 200 leaves the result null.
        if(ret.code == 200){
            drawable = Drawable.createFromStream(ret.stream, "");
        }

        return drawable;
    }
}
