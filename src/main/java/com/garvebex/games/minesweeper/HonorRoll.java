/*
 * Portrait-only screen listing the best score for each of four levels. onCreate reads each level's
 * stored name and time from Preferences once and fills one text field per level. A level with no
 * stored name, or an empty one, shows blank text. On each resume the screen recolours the
 * background and every label from the saved colour preference, using the same light-colour rule as
 * the help screen.
 */
package com.garvebex.games.minesweeper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HonorRoll  extends Activity {
	static final String TAG = "HonorRoll";

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.honorroll);
        
    	String score_lvl1_name = Preferences.getLevelScoreName(getBaseContext(), Preferences.KEY_SCORE_NAME_LVL1);
    	String score_lvl1_txt = "";
    	TextView lvl1_txt = (TextView)this.findViewById(R.id.lvl1_txt); 	
    	// The time is looked up only when a name exists; e.g. a stored name with a time of 95
    	// gives the name followed by " (95 sec)".
    	if(score_lvl1_name != null && score_lvl1_name.length() > 0) {
    		score_lvl1_txt = score_lvl1_name + " (" + Preferences.getLevelScore(getBaseContext(), Preferences.KEY_SCORE_LVL1) + " sec)";
    	}
    	// The field is always set, to empty text when there is no entry, which replaces whatever
    	// text the layout defines.
    	lvl1_txt.setText(score_lvl1_txt);
    	
    	String score_lvl2_name = Preferences.getLevelScoreName(getBaseContext(), Preferences.KEY_SCORE_NAME_LVL2);
    	String score_lvl2_txt = "";
    	TextView lvl2_txt = (TextView)this.findViewById(R.id.lvl2_txt);
    	if(score_lvl2_name != null && score_lvl2_name.length() > 0) {
    		score_lvl2_txt = score_lvl2_name + " (" + Preferences.getLevelScore(getBaseContext(), Preferences.KEY_SCORE_LVL2) + " sec)";
    	}
    	lvl2_txt.setText(score_lvl2_txt);
    	
    	String score_lvl3_name = Preferences.getLevelScoreName(getBaseContext(), Preferences.KEY_SCORE_NAME_LVL3);
    	String score_lvl3_txt = "";
    	TextView lvl3_txt = (TextView)this.findViewById(R.id.lvl3_txt);
    	if(score_lvl3_name != null && score_lvl3_name.length() > 0) {
    		score_lvl3_txt = score_lvl3_name + " (" + Preferences.getLevelScore(getBaseContext(), Preferences.KEY_SCORE_LVL3) + " sec)";
    	}
    	lvl3_txt.setText(score_lvl3_txt);
    	
    	String score_lvl4_name = Preferences.getLevelScoreName(getBaseContext(), Preferences.KEY_SCORE_NAME_LVL4);
    	String score_lvl4_txt = "";
    	TextView lvl4_txt = (TextView)this.findViewById(R.id.lvl4_txt);
    	if(score_lvl4_name != null && score_lvl4_name.length() > 0) {
    		score_lvl4_txt = score_lvl4_name + " (" + Preferences.getLevelScore(getBaseContext(), Preferences.KEY_SCORE_LVL4) + " sec)";
    	}
    	lvl4_txt.setText(score_lvl4_txt);   
	}
    
    @Override
	public void onResume() {
        super.onResume();
        this.setBackgroundColor();
    }

	private void setBackgroundColor() {
		String colorstr = Preferences.getColor(this);
		// Black background and white text are the defaults when no colour is stored.
		int color = Color.BLACK;
		int txtcolor = Color.WHITE;
		Log.d(TAG, "colorstr = " +colorstr);
		// Color.parseColor throws IllegalArgumentException for a name it does not recognise, so
		// the stored string must be one of its colour names or a #RRGGBB form.
		if (colorstr != null) {			
			color = Color.parseColor(colorstr);
			// These five colours count as light backgrounds, so their text is drawn black; any
			// other stored colour keeps white text.
			if(colorstr.equals("CYAN") || colorstr.equals("GREEN") || colorstr.equals("LIGHTGRAY") || colorstr.equals("WHITE") || colorstr.equals("YELLOW")) {
				txtcolor = Color.BLACK;
			} else {
				txtcolor = Color.WHITE;
			}
		}
		Log.d(TAG, "color = " +color);
       	// Every text view on the screen gets the chosen colour: the four score values, the four
       	// level labels and the title. A text view added to the layout needs its own call here.
       	LinearLayout layout = (LinearLayout) this.findViewById(R.id.honorlayout);
    	layout.setBackgroundColor(color);
    	TextView score_txt = (TextView)this.findViewById(R.id.lvl1_txt);
    	score_txt.setTextColor(txtcolor);
    	score_txt = (TextView)this.findViewById(R.id.lvl2_txt);
    	score_txt.setTextColor(txtcolor);
    	score_txt = (TextView)this.findViewById(R.id.lvl3_txt);
    	score_txt.setTextColor(txtcolor); 
    	score_txt = (TextView)this.findViewById(R.id.lvl4_txt);
    	score_txt.setTextColor(txtcolor);  
    	TextView lvl_txt = (TextView)this.findViewById(R.id.lvl1_lbl);
    	lvl_txt.setTextColor(txtcolor);   
    	lvl_txt = (TextView)this.findViewById(R.id.lvl2_lbl);
    	lvl_txt.setTextColor(txtcolor);  
    	lvl_txt = (TextView)this.findViewById(R.id.lvl3_lbl);
    	lvl_txt.setTextColor(txtcolor);  
    	lvl_txt = (TextView)this.findViewById(R.id.lvl4_lbl);
    	lvl_txt.setTextColor(txtcolor);  
    	TextView honortitle = (TextView)this.findViewById(R.id.title_honor);
    	honortitle.setTextColor(txtcolor);  
	}
}
