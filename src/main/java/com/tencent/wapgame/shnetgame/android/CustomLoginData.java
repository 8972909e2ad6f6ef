/*
 * Carries the layout numbers and encoded image bytes for a custom login screen as a Serializable
 * object, which TxNetGameManager sends to the login activity in an intent extra named custom.
 * Positions are doubles so that resetItemPosition can rescale them from the base display size to
 * the device's size. Widths, heights and text sizes are ints and floats that are never rescaled.
 * Each image getter decodes its byte array again on every call and returns null while that array
 * is unset, so a caller must handle a missing state image.
 */
package com.tencent.wapgame.shnetgame.android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class CustomLoginData implements Serializable
{
	/**
	 * A fixed version id lets Java serialization accept an instance written by another copy of
	 * this class that has the same id.
	 */
	private static final long serialVersionUID = 1L;

	//Game Info
	public double m_baseDisplayW = 0;  //屏幕分辩率width
	/**
	 * Together with m_baseDisplayW, this is the screen size the positions below were laid out for.
	 * resetItemPosition divides the real size by these two values, so both must be nonzero before
	 * it is called.
	 */
	public double m_baseDisplayH = 0;  //屏幕分辩率height
	/**
	 * The custom login calls in TxNetGameManager copy m_cpid and m_gameid into their own fields
	 * before sending the intent.
	 */
	public String m_cpid         = null; //数字游戏cpid
	public String m_gameid       = null; //数字游戏gameid
	
	/**
	 * Encoded image file bytes for the whole background, decoded by getBackgroundDrawable; null
	 * means no background.
	 */
	public byte[] m_BackgroundData = null;
	
	/**
	 * Positions are doubles because resetItemPosition multiplies them by fractional factors; the
	 * int width and height next to them are used as given.
	 */
	public double m_iUidInputX       = 0; //帐号输入框位置x
	public double m_iUidInputY       = 0; //帐号输入框位置y
	public int    m_iUidInputW       = 0; //帐号输入框宽度
	public int    m_iUidInputH       = 0; //帐号输入框高度
	public int    m_iUidTextColor    = 0; //帐号输入框文本颜色
	public float  m_fUidTextSize     = 0; //帐号输入框文本字体大小
	
	public double  m_iPassInputX        = 0; //密码输入框位置x
	public double  m_iPassInputY        = 0; //密码输入框位置y
	public int     m_iPassInputW        = 0; //密码输入框宽度
	public int     m_iPassInputH        = 0; //密码输入框高度
	public int     m_iPassInputColor    = 0; //密码输入框文本颜色
	public float   m_fPassInputSize     = 0; //密码输入框文本字体大小
	
	/**
	 * The select, save-password, login and register positions follow the same rule as the input
	 * boxes: resetItemPosition scales them and leaves their sizes alone.
	 */
	public double m_iUidSelectX       = 0; //选择帐号位置x
	public double m_iUidSelectY       = 0; //选择帐号位置y
	public int    m_iUidSelectW       = 0; //选择帐号宽度
	public int    m_iUidSelectH       = 0; //选择帐号高度
	/**
	 * Each image byte array here holds an encoded image file that only its matching getter
	 * decodes; nothing is decoded when the object is built or deserialized.
	 */
	public byte[] m_UidSelectOn       = null; //选择帐号显示背景以及文字数据
	public byte[] m_UidSelectDown     = null; //选择帐号显示按下状态的背景以及文字数据
	
	public double m_iSavePassCheckBoxX    = 0; //保存密码位置x
	public double m_iSavePassCheckBoxY    = 0; //保存密码位置y
	public int    m_iSavePassCheckBoxW    = 0; //保存密码宽度
	public int    m_iSavePassCheckBoxH    = 0; //保存密码高度
	public byte[] m_SavePassCheck       = null; //保存密码选中状态的背景以及文字数据
	public byte[] m_SavePassUnCheck     = null; //保存密码未选中状态的背景以及文字数据
	
	public double m_iLoginX       = 0; //登入位置x
	public double m_iLoginY       = 0; //登入位置y
	public int    m_iLoginW       = 0; //登入宽度
	public int    m_iLoginH       = 0; //登入高度
	
	public byte[] m_LoginOn         = null; //登入默认状态的背景以及文字数据
	public byte[] m_LoginDown       = null; //登入按下状态的背景以及文字数据
	public byte[] m_LoginUnable     = null; //登入不可用状态的背景以及文字数据
	
	public double m_iRegisterX    = 0; //注册位置x
	public double m_iRegisterY    = 0; //注册位置y
	public int    m_iRegisterW    = 0; //注册宽度
	public int    m_iRegisterH    = 0; //注册高度
	
	public byte[] m_RegisterOn      = null; //注册默认状态的背景以及文字数据
	public byte[] m_RegisterDown    = null; //注册按下状态的背景以及文字数据
	public byte[] m_RegisterUnable  = null; //注册不可用状态的背景以及文字数据
	
	/**
	 * Wraps the bytes in a stream and lets BitmapDrawable decode them, building a new Drawable on
	 * every call with nothing cached.
	 */
	public Drawable getBackgroundDrawable()
	{ 
		if(m_BackgroundData == null)
			return null;
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m_BackgroundData);           
		// A ByteArrayInputStream holds no system resource, so leaving it unclosed loses nothing.
		Drawable drawable = new BitmapDrawable(byteArrayInputStream);
		
		return drawable;
	}
	
	/**
	 * Follows the same decode path as getBackgroundDrawable but returns the decoded Bitmap. Each
	 * state getter below repeats this for its own array.
	 */
	public Bitmap getLoginDown()
	{
		if(m_LoginDown == null)
			return null;
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m_LoginDown);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);  
        Bitmap bmp = bmpDraw.getBitmap();
		
		return bmp;
	}
	
	public Bitmap getLoginOn()
	{
		if(m_LoginOn == null)
			return null;
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m_LoginOn);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);
        Bitmap bmp = bmpDraw.getBitmap();
		
		return bmp;
	}
	
	public Bitmap getLoginUnable()
	{
		if(m_LoginUnable == null)
			return null;
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m_LoginUnable);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);
        Bitmap bmp = bmpDraw.getBitmap();
		
		return bmp;
	}
	
	public Bitmap getRegisterDown()
	{
		if(m_RegisterDown == null)
			return null;
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m_RegisterDown);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);  
        Bitmap bmp = bmpDraw.getBitmap();
		
		return bmp;
	}
	
	public Bitmap getRegisterOn()
	{
		if(m_RegisterOn == null)
			return null;
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m_RegisterOn);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);
        Bitmap bmp = bmpDraw.getBitmap();
		
		return bmp;
	}
	
	public Bitmap getRegisterUnable()
	{
		if(m_RegisterUnable == null)
			return null;
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m_RegisterUnable);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);
        Bitmap bmp = bmpDraw.getBitmap();
		
		return bmp;
	}
	
	public Bitmap getSavePassCheck()
	{
		if(m_SavePassCheck == null)
			return null;
		
		ByteArrayInputStream  byteArrayInputStream = new ByteArrayInputStream (m_SavePassCheck);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);  
        Bitmap bmp = bmpDraw.getBitmap();    
		
		return bmp;
	}
	
	public Bitmap getSavePassUnCheck()
	{
		if(m_SavePassUnCheck == null)
			return null;
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m_SavePassUnCheck);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);  
        Bitmap bmp = bmpDraw.getBitmap();   
		
		return bmp;
	}
	
	public Bitmap getUidSelectDown()
	{
		if(m_UidSelectDown == null)
			return null;
		
		ByteArrayInputStream  byteArrayInputStream = new ByteArrayInputStream (m_UidSelectDown);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);  
        Bitmap bmp = bmpDraw.getBitmap();    
		
		return bmp;
	}
	
	public Bitmap getUidSelectOn()
	{
		if(m_UidSelectOn == null)
			return null;
		
		ByteArrayInputStream  byteArrayInputStream = new ByteArrayInputStream (m_UidSelectOn);           
		BitmapDrawable bmpDraw = new BitmapDrawable(byteArrayInputStream);  
        Bitmap bmp = bmpDraw.getBitmap();    
		
		return bmp;	
	}

	/**
	 * Multiplies every x and y position by the ratio of the real screen size to the base size. For
	 * example, a 480x800 base on a 720x1280 screen gives factors 1.5 and 1.6, so m_iLoginX 100
	 * becomes 150 and m_iLoginY 200 becomes 320. Each call multiplies again, so calling it twice
	 * scales twice; call it once per object.
	 */
	public void resetItemPosition(double dpiW, double dpiH)
	{
		// A zero or negative size returns early and leaves every position as it was.
		if(0 >= dpiW || 0 >= dpiH)  //分辩率错误
		{
			System.out.println("获取的当前手机屏幕分辨率错误");
			return;
		}
		
		double adjustedX = dpiW / m_baseDisplayW;
		double adjustedY = dpiH / m_baseDisplayH;
		
		// Prints both factors to standard output, for example adjustedXY: 1.5:1.6.
		System.out.println("adjustedXY: "+ adjustedX + ":" + adjustedY);
		
		// Login Steup
		//帐号输入框位置x
		m_iUidInputX *= adjustedX;
		//帐号输入框位置y
		m_iUidInputY *= adjustedY;
		//密码输入框位置x
		m_iPassInputX *= adjustedX;
		//密码输入框位置y
		m_iPassInputY *= adjustedY;
		//选择帐号位置x
		m_iUidSelectX *= adjustedX;
		//选择帐号位置y
		m_iUidSelectY *= adjustedY;
		//保存密码位置x
		m_iSavePassCheckBoxX *= adjustedX;
		//保存密码位置y
		m_iSavePassCheckBoxY *= adjustedY;
		//登入位置x
		m_iLoginX *= adjustedX;
		//登入位置y
		m_iLoginY *= adjustedY;
		//注册位置x
		m_iRegisterX *= adjustedX;
		//注册位置y
		m_iRegisterY *= adjustedY;
		
	}
}
