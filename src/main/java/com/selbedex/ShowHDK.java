/*
 * Static helpers that gate ads and open a store page. Remote switches are read through
 * UMGameAgent, banner display is gated by a date check, and pop-ups by a counter kept in
 * SharedPreferences. The caller must assign mContext before numerValidPOP runs, because that
 * method reads preferences through it.
 */
package com.selbedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

import java.util.Calendar;

public class ShowHDK {
	public static Context mContext;
	
	
	private static int mpopUsedNumber=0;
	/**
	 * Both switches keep "bd" until getUmParameter overwrites them with remotely configured
	 * values.
	 */
	public static String adbannerswitch="bd";
	public static String adpopswitch="bd";
	public static void InitAd(Activity activity)
	{
		
	}
	
	public static void getUmParameter(Activity activity)
	{
		adbannerswitch=UMGameAgent.getConfigParams(activity,"adbanswitch");
		adpopswitch=UMGameAgent.getConfigParams(activity,"adpopswitch");
		Log.d("hdk", "UM adbannerswitch="+adbannerswitch+"  adpopswitch="+adpopswitch);
	}
	
	public static void Show(Activity activity)
	{
		
	}
	
	public static void ShowPOP(Activity activity)
	{
		
	}
	
	public static void haoPingGame(Context pareactivity)
	{
		Uri uri=Uri.parse("market://details?id="+"com.argt.ertongyouxwwl");
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		// NEW_TASK is added because the argument can be any Context, and starting an activity from
		// a non-activity context requires this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pareactivity.startActivity(intent);
	}
	
	// Banner is invalid only on 2014-11-01 and 2014-11-02 (Calendar months are zero-based)
	public static boolean numerValidBanner()
	{
		// Calendar.getInstance uses the device's default time zone and locale, so the result
		// follows local time.
		Calendar ca=Calendar.getInstance();
		int year=ca.get(Calendar.YEAR);
		int month=ca.get(Calendar.MONTH);
		int day=ca.get(Calendar.DAY_OF_MONTH);
		Log.d("hdk","month ---="+month+"   day="+day+"  year="+year);
		if(year==2014)
		{
			if(month==10 &&(day>=1&&day<=2))
				return false;
			else return true;
		}
		else return true;
	}

	public static boolean  numerValidPOP()
	{
		boolean isPopuseful=true;
	  	SharedPreferences appinfo=mContext.getSharedPreferences("popmynumber",0);
		mpopUsedNumber=appinfo.getInt("popusednumber", 0);
	   	Log.d("hdk","mpopUsedNumber---="+mpopUsedNumber);
	   	// The stored count starts at 0. The first call returns false and saves 1, the second
	   	// returns false and saves 2, and every later call returns true without writing.
	   	if(mpopUsedNumber<=1)
	   	{
	   		isPopuseful=false;
	    	mpopUsedNumber++;
	    	SharedPreferences.Editor mappEditor= appinfo.edit();
	    	mappEditor.putInt("popusednumber", mpopUsedNumber);
	    	mappEditor.commit();
	   	}
		else  isPopuseful=true;
		return isPopuseful;
	}
	
	
}
