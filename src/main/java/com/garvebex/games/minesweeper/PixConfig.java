/*
 * Holds fixed settings for ads, analytics and a terms-of-use prompt, and builds that prompt. With
 * SHOWTERMS false, showTerms returns false without reading the stored flag, so the prompt is
 * switched off. When it is shown, createTermsDialog lets the user accept, which stores the flag
 * through setTermsAccepted, or reject, which finishes the activity. The id getters return constant
 * strings, while getAppID and getScreenID add the OEM suffix.
 */
package com.garvebex.games.minesweeper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebView;

public class PixConfig {
	
	private static final String OEM = "Market";
	
	private static final boolean showAds = true;
	private static final boolean SHOWTERMS = false;
	
    private static final String KEY_ACCEPTED_TERMS = "terms_accepted";
    private static final boolean TERMS_ACCEPTED = true;
    private static final boolean TERMS_NOTACCEPTED = false;
    
    public final static boolean showFullAds = true;
    /**
     * Number of plays before a full-screen ad; read by code outside this class.
     */
    public final static int fullAdAfterPlays = 10;
	
	private static final String MY_ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";
	private static final String MY_AMAZON_ID = "YOUR_AMAZON_APP_KEY";
	private static final String MY_ANAL_ID = "YOUR_ANALYTICS_TRACKING_ID";
	private static final String MY_FULLSCREEN_ID = "YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID";
	
	public static Dialog createTermsDialog(final Activity mCtx) 
	{
		Dialog dialog;

		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);

		// create a viewer to display the terms and conditions
		WebView wv = new WebView(mCtx);
		
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.app_terms_title);
		
		final String content = mCtx.getResources().getString(R.string.app_name_pre_text) + " " +
				               mCtx.getResources().getString(R.string.app_label) +
				               mCtx.getResources().getString(R.string.app_name_post_text) + " " +
				               "<a href=\"" + mCtx.getResources().getString(R.string.app_terms_url) + "\">" + 
				               mCtx.getResources().getString(R.string.app_terms) +  "</a>" ;
		
		// The "text/html" type makes the WebView render the anchor as a tappable link instead of
		// showing raw markup.
		wv.loadData(content, "text/html", "UTF-8");	
		builder.setView(wv);
			       
        builder.setNegativeButton(R.string.app_term_reject, new DialogInterface.OnClickListener() {
        
        	public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Rejecting cancels the dialog and closes the calling activity, so the app cannot
                // be used without accepting.
                mCtx.finish();
            }
        }
        );
        
        builder.setPositiveButton(R.string.app_term_accept, new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int id) {
                Log.d("PixConfig", "accepted");
                // Activity.getPreferences is keyed to this activity's class, so showTerms sees the
                // flag only when it is given an activity of the same class.
                setTermsAccepted(mCtx.getPreferences(Context.MODE_PRIVATE));
            }
        }
        );
        
		
		dialog = builder.create();
		
		return dialog;
		
	}
	
	public static boolean showTerms(Activity mCtx)
	{
		SharedPreferences prefs =  mCtx.getPreferences(Context.MODE_PRIVATE);
		boolean returnValue = SHOWTERMS;
		if (returnValue == true)
		{
			// An absent key falls back to false, which equals !TERMS_ACCEPTED, so the result is
			// true and the terms are shown; once true has been stored, the comparison yields
			// false.
			returnValue = (prefs.getBoolean(KEY_ACCEPTED_TERMS, !TERMS_ACCEPTED) == !TERMS_ACCEPTED);
		}
		return returnValue;
	}
	
    public static void setTermsAccepted(SharedPreferences prefs) 
    {
    	SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(KEY_ACCEPTED_TERMS, TERMS_ACCEPTED);
        // commit writes synchronously, so a showTerms call right after acceptance already sees the
        // flag.
        edit.commit();
    }
    
    
    public static boolean isShowads()
    {
    	return showAds;
    }
	
	public static String getAppID()
	{
		// create a name for this app, using the java package name (, which is 
		// guaranteed to be unique in this device) and the OEM string
		return new String( "/" + PixConfig.class.getPackage().getName() + "_" +  OEM );
		
	}
	
	public static String getAdId()
	{
		return MY_ADMOB_ID;
	}
	
	public static String getAnalyticsId()
	{
		return MY_ANAL_ID;
	}
	
	public static String getAmazonAdId()
	{
		return MY_AMAZON_ID;
	}
	
	public static String getFullScreenAdId()
	{
		return MY_FULLSCREEN_ID;
	}
	
	public static String getScreenID(String screenName)
	{ 
		// create a name for this app screen, using the screen name and the OEM string
		return new String( screenName + "_" +  OEM );
		
	}

}
