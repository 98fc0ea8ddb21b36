/*
 * Start screen of the game and hub for its other screens. onCreate locks portrait, may show a
 * terms dialog, starts analytics screen tracking, wires the four menu buttons, prepares sounds and
 * requests a banner ad. The banner is first requested from the Amazon ad network. If that load
 * fails, the Amazon listener callback swaps in a Google banner in the same container. Each resume
 * repaints the background from the stored colour, and onDestroy releases the sounds and the Google
 * banner.
 */
package com.garvebex.games.minesweeper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.util.IabHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valravik.android.Pyze;

import java.util.ArrayList;

public class Main extends Activity implements AdListener {
	static final String TAG = "Main";
	public static final int REQUEST_PASSPORT_PURCHASE = 2012;
	private Tracker mTracker;
	/**
	 * Background used until a stored colour is parsed; once set, it keeps the last parsed value
	 * across resumes.
	 */
	private int color = Color.BLUE;
	IInAppBillingService mService;
    ServiceConnection mServiceConn;
    ImageButton remove_ads;
    SharedPreferences purchase_prefs;
    static int mines;
    RelativeLayout layout;
    public boolean isPurchase;
    ArrayList<String> ownedSkus = new ArrayList<String>();
    IabHelper iabHelper;
    public static String purchaseKey;
    
	/**
	 * Intent extra key that onActivityResult reads for the game's score.
	 */
	final static String EXTRA_SCORE = "GAME_SCORE"; 
	/**
	 * Used both as the request code when starting the game and as the result code that marks a
	 * score to read.
	 */
	static final int RESULT_SAVESCORE = 1;
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main);
        
        // The terms dialog appears only when PixConfig asks for it; showing it does not block the
        // rest of the setup below.
        if (PixConfig.showTerms(this)) {
			Dialog dlg = PixConfig.createTermsDialog(this);
			dlg.show();
		}
		
        Pyze.initialize(getApplication(), "debug");
        
        // Send app view analytics.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		mTracker = analytics.newTracker(PixConfig.getAnalyticsId());
		mTracker.setScreenName("Splash_Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
       
        initButtons();
        
        // The sound manager instance is obtained first, then given this activity, then told to
        // load sounds; onDestroy calls cleanup to match.
        SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
                
        createAd();
    }
	
	private void createAd() {
		Log.d(TAG, "createAd()");
		// No ad view is created when PixConfig turns ads off, so adView stays null.
		if(PixConfig.isShowads()) {
			Log.d(TAG, "showGameOverAds");
			AdRegistration.enableLogging(true);
			AdRegistration.enableTesting(false);
			// If setting the app key throws, the error is logged and no ad is created at all,
			// neither Amazon nor Google.
			try {
				AdRegistration.setAppKey(PixConfig.getAmazonAdId());
			} catch (Exception e) {
			  Log.e(TAG,"Exception thrown: " + e.toString());
			  return;
			}
			adView = new AdLayout(this, AdSize.SIZE_320x50);				

			// Put AdView in RelativeLayout defined in res/layout/main.xml
			layout = (RelativeLayout) findViewById(R.id.google_ad);

			layout.addView(adView); // add AdView to RelativeLayout
			// This activity receives the Amazon ad's events; a load failure reaches
			// onAdFailedToLoad and the Google fallback.
			adView.setListener(this);
			adView.loadAd(new AdTargetingOptions());
		}
	}
	
	private AdLayout adView;
	private AdView googleAdView;
	
	/**
	 * Builds a Google banner with the ad unit id from PixConfig and puts it where the Amazon ad
	 * was. It is called only from onAdFailedToLoad.
	 */
	private void createGoogleAd() {
		Log.d(TAG, "createGoogleAd()");
		// Create an ad.
		this.googleAdView = new AdView(this);
		this.googleAdView.setAdUnitId(PixConfig.getAdId());
		this.googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		// Replace the Amazon ad view with the Google one.
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.google_ad);
		layout.removeView(adView); // remove the Amazon AdLayout from RelativeLayout
		layout.addView(googleAdView); // add googleAdView to RelativeLayout

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
				
		// Set the adListener
		this.googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
		    @Override
		    public void onAdLoaded() {
		       // Hide and restore the view to force it to be redrawn
		       int visibility = googleAdView.getVisibility(); //save current visibility
		       googleAdView.setVisibility( View.GONE ); //hide view 
		       googleAdView.setVisibility( visibility ); //restore view visibility
		    }

		});

		// Start loading the ad in the background.
		this.googleAdView.loadAd(adRequest);
	}
	
	private void destroyAd() {
		// Only the Google banner is destroyed here, and it is null unless the Amazon ad failed to
		// load.
		if (googleAdView != null) {
			googleAdView.destroy();
		}
	}

    @Override
	public void onStart() {
    	Log.d(TAG, "onStart");
        super.onStart();
    }

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Releases the sounds set up in onCreate.
	    SoundManager.cleanup();
	    destroyAd();
	}
    
    
    /* Initializes buttons */
    private void initButtons() {
    	ImageButton start = (ImageButton)this.findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(Main.this, MineSweep.class);
				// Started for a result so that onActivityResult can receive the game's score.
				startActivityForResult(i, RESULT_SAVESCORE);
			}
		});
    	
		ImageButton preferences = (ImageButton)this.findViewById(R.id.preferences);
		preferences.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(Main.this, Preferences.class);
				Main.this.startActivity(i);
			}
		});
		ImageButton help = (ImageButton)this.findViewById(R.id.help);
		help.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(Main.this, com.garvebex.games.minesweeper.Help.class);
				Main.this.startActivity(i);
			}
		});
		ImageButton honor = (ImageButton)this.findViewById(R.id.honor);
		honor.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(Main.this, com.garvebex.games.minesweeper.HonorRoll.class);
				Main.this.startActivity(i);
			}
		});
    }
    
	private void setBackgroundColor() {
		// Unlike the help and honor roll screens, this changes only the layout's background and
		// leaves text colours alone.
		String colorstr = Preferences.getColor(this);

		Log.d(TAG, "colorstr = " + colorstr);
		if (colorstr != null) {
			color = Color.parseColor(colorstr);
			if (colorstr.equals("CYAN") || colorstr.equals("GREEN") || colorstr.equals("LIGHTGRAY") || colorstr.equals("WHITE") || colorstr.equals("YELLOW")) {
			} else {
			}
		}
		Log.d(TAG, "color = " + color);
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.mainlayout);
		layout.setBackgroundColor(color);
	}
    
    @Override
	public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from Preferences repaints the background with the new
        // colour.
        this.setBackgroundColor();
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int theScore = 0;
		// The score is read only when the game finishes with RESULT_SAVESCORE; otherwise it stays
		// 0.
		if(resultCode == RESULT_SAVESCORE) { 
			theScore = data.getIntExtra(EXTRA_SCORE, 0);
		}
       
	   super.onActivityResult(requestCode, resultCode, data);
	   
    }
	
	 public void onAdCollapsed(AdLayout adLayout) {
        String logMsg = "Ad collapsed.";
                
        Log.d(TAG, logMsg);
    }

    /**
     * This event is called once an ad loads successfully.
     */
    public void onAdLoaded(AdLayout adLayout, AdProperties adProperties) {
        Log.d(TAG, adProperties.getAdType().toString() + " Ad loaded successfully.");
                
    }

    /**
     * This event is called after a rich media ad expands.
     */
    public void onAdExpanded(AdLayout adLayout) {
        String logMsg = "Ad expanded.";
        
        Log.d(TAG, logMsg);
    }

    /**
     * This event is called when an ad fails to load.
     */
    public void onAdFailedToLoad(AdLayout view, AdError error) {
    	// Falls back to a Google banner in the same container when the Amazon ad fails.
    	createGoogleAd();
    	
        Log.w(TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
                
    }
    

}
