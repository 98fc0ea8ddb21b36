/*
 * Portrait-only screen that shows the help layout and recolours it from the saved colour
 * preference each time it resumes. With no stored colour it uses a black background and white
 * text. Otherwise it parses the stored name, using black text for the listed light colours and
 * white text for the rest.
 */
package com.garvebex.games.minesweeper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

public class Help  extends Activity {
	static final String TAG = "Help";

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.help);
	}
    
    @Override
	public void onResume() {
        super.onResume();
        // Runs on every resume, so a colour changed in Preferences shows when the user returns
        // here.
        this.setBackgroundColor();
    }

	private void setBackgroundColor() {
		String colorstr = Preferences.getColor(this);
		int color = Color.BLACK;
		int txtcolor = Color.WHITE;
		Log.d(TAG, "colorstr = " +colorstr);
		if (colorstr != null) {			
			color = Color.parseColor(colorstr);
			// Text turns black on these light backgrounds so it stays readable.
			if(colorstr.equals("CYAN") || colorstr.equals("GREEN") || colorstr.equals("LIGHTGRAY") || colorstr.equals("WHITE") || colorstr.equals("YELLOW")) {
				txtcolor = Color.BLACK;
			} else {
				txtcolor = Color.WHITE;
			}
		}
		Log.d(TAG, "color = " +color);
       	ScrollView scroller = (ScrollView) this.findViewById(R.id.scroller);
    	scroller.setBackgroundColor(color);
    	TextView title = (TextView) this.findViewById(R.id.helptitle);
    	title.setTextColor(txtcolor);
    	TextView help = (TextView) this.findViewById(R.id.help_text);
    	help.setTextColor(txtcolor);
	}
}
