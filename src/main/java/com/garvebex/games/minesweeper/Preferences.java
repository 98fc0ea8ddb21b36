/*
 * A settings screen for board color, level, sound and clearing the best scores, plus static
 * helpers that read and write those values in the default shared preferences. A level is its mine
 * count (5, 10, 15 or 20), stored as a string under KEY_LEVEL. The getLevelKey and getLevelNameKey
 * helpers map a count to the keys of that level's best score and scorer name. Lower scores are
 * better: 1000 is the default and the reset value, and isBetterScore tests with less-than.
 * setHighScore can also advance the stored level through getNextLevel.
 */
package com.garvebex.games.minesweeper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Preferences extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
	
	public static final String KEY_COLOR = "clr_preference";
    private static final String KEY_LEVEL = "level_preference";
    public static final String KEY_SOUND = "sound_preference";
    /**
     * These four keys hold each level's best score as an int, one per mine count.
     */
    public static final String KEY_SCORE_LVL1 = "score_lvl1_preference";
    public static final String KEY_SCORE_LVL2 = "score_lvl2_preference";
    public static final String KEY_SCORE_LVL3 = "score_lvl3_preference";
    public static final String KEY_SCORE_LVL4 = "score_lvl4_preference";
    /**
     * These four keys hold the name of the player who set each level's best score.
     */
    public static final String KEY_SCORE_NAME_LVL1 = "score_lvl1_name_preference";
    public static final String KEY_SCORE_NAME_LVL2 = "score_lvl2_name_preference";
    public static final String KEY_SCORE_NAME_LVL3 = "score_lvl3_name_preference";
    public static final String KEY_SCORE_NAME_LVL4 = "score_lvl4_name_preference";
    private static final String KEY_CLEAR_SCORE = "clear_score_preference";
    static final String TAG = "Preferences";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, which
        // addPreferencesFromResource does, so this line has to come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.layout.preferences);                
        ListPreference clrPref = (ListPreference) findPreference(KEY_COLOR);
        clrPref.setOnPreferenceChangeListener(this);
        // Shows the chosen entry's label inside the summary text as soon as the screen opens.
        setSummary(R.string.summary_color_preference, clrPref);
        
        ListPreference levelPref = (ListPreference) findPreference(KEY_LEVEL);
        levelPref.setOnPreferenceChangeListener(this);
        setSummary(R.string.summary_level_preference, levelPref);
        
        CheckBoxPreference soundPref = (CheckBoxPreference) findPreference(KEY_SOUND);
        // The starting summary follows the stored checkbox state; later changes are handled in
        // onPreferenceChange.
        if( soundPref.isChecked() ) {
        	soundPref.setSummary( R.string.summary_sound_preference_on );
        } else {
        	soundPref.setSummary( R.string.summary_sound_preference_off );
        }
        soundPref.setOnPreferenceChangeListener(this);
        
        Preference clearScrPref = findPreference(KEY_CLEAR_SCORE);
        clearScrPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
				// Writes the reset values for all four levels before the confirmation toast is
				// built.
				Preferences.resetHighScore(getBaseContext());
				// Show message
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate( R.layout.toast_msg, (ViewGroup) findViewById( R.id.toast_layout_root ) );
				
				ImageView image = (ImageView) layout.findViewById( R.id.image );
				image.setImageResource( R.drawable.icon_minesweeper );
				
				TextView text = (TextView) layout.findViewById( R.id.text );
				text.setText( R.string.msg_clear_score_preference );
				
				Toast toast = new Toast( getApplicationContext() );
				toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration( Toast.LENGTH_LONG );
				toast.setView( layout );
				toast.show();
				
				// Returning true marks the click as handled.
				return true;
			}
		});       
    }

    /**
     * For color and level, the value is stored by hand through setValue, and false is returned so
     * the framework does not store it again. For sound and any other key it returns true, so the
     * framework stores newValue and updates the checkbox.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean retval = false;
        String key = preference.getKey();
        
        if (KEY_COLOR.equals(key)) {
            ListPreference clrPref = (ListPreference) preference;
            clrPref.setValue((String)newValue);
            setSummary(R.string.summary_color_preference, clrPref);
            
        } else if (KEY_LEVEL.equals(key)) {
            ListPreference levelPref = (ListPreference) preference;
            levelPref.setValue((String)newValue);
            setSummary(R.string.summary_level_preference, levelPref);
            
        } else if (KEY_SOUND.equals(key))	{
        	CheckBoxPreference soundPref = (CheckBoxPreference) findPreference(KEY_SOUND);
        	// the checkbox still holds the old state while the change is pending
	        if( Boolean.TRUE.equals(newValue) ) {
	        	soundPref.setSummary( R.string.summary_sound_preference_on );
	        } else {
	        	soundPref.setSummary( R.string.summary_sound_preference_off );
	        }
	        retval = true;
        } else {
        	retval = true;
        }
        
        return retval;
    }
    
    private void setSummary(int resId, ListPreference pref) {
        // Passes the current entry label as the format argument of the summary string resource.
        pref.setSummary(getString(resId, pref.getEntry()));
    }
    
    public static String getColor(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no color has been stored.
        return settings.getString(KEY_COLOR, null);
    }
    
    public static int getLevel(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, this gives 5 mines; a stored value that is not a number makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(settings.getString(KEY_LEVEL, "5"));
    }    
    
    public static boolean isSoundOn(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean(KEY_SOUND, true);
    }
    
    public static int getLevelScore( Context context, String levelKey ) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 1000, the reset value, when no score has been stored for the key.
        return settings.getInt(levelKey, 1000);
    }    
    
    public static String getLevelScoreName( Context context, String levelKey ) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(levelKey, null);
    }
    
    /**
     * Any count other than 5, 10, 15 or 20 returns the empty string.
     */
    public static String getLevelKey( int num_mines ) {
    	String retVal = "";
    	switch( num_mines ) {
    	case 5:
    		retVal = KEY_SCORE_LVL1;
    		break;
    	case 10:
    		retVal = KEY_SCORE_LVL2;
    		break;
    	case 15:
    		retVal = KEY_SCORE_LVL3;
    		break;
    	case 20:
    		retVal = KEY_SCORE_LVL4;
    		break;
    	}    	
    	
    	return retVal;
    }
    
    /**
     * Moves 5 to "10", 10 to "15" and 15 to "20"; 20 and any other count fall back to "5". The
     * result is a string because the level preference stores strings.
     */
    public static String getNextLevel( int num_mines ) {
    	String retVal = "5";
    	switch( num_mines ) {
    	case 5:
    		retVal = "10";
    		break;
    	case 10:
    		retVal = "15";
    		break;
    	case 15:
    		retVal = "20";
    		break;
    	}    	
    	return retVal;
    }
    
    public static String getLevelNameKey( int num_mines ) {
    	String retVal = "";
    	switch( num_mines ) {
    	case 5:
    		retVal = KEY_SCORE_NAME_LVL1;
    		break;
    	case 10:
    		retVal = KEY_SCORE_NAME_LVL2;
    		break;
    	case 15:
    		retVal = KEY_SCORE_NAME_LVL3;
    		break;
    	case 20:
    		retVal = KEY_SCORE_NAME_LVL4;
    		break;
    	}    	
    	
    	return retVal;
    }    
    
    public static void resetHighScore(Context context) {
    	// Sets each level to 1000 with an empty name, matching what getLevelScore returns when
    	// nothing is stored.
    	setHighScore(context, 5, 1000, "");
    	setHighScore(context, 10, 1000, "");
    	setHighScore(context, 15, 1000, "");
    	setHighScore(context, 20, 1000, "");
    }
    
    public static void setHighScore(Context context, int numMines, int score, String name) {
    	// Stores the score without changing the selected level.
    	setHighScore(context, numMines, score, name, false);
    }
    
    public static void setHighScore(Context context, int numMines, int score, String name, boolean nextLevel) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        String levelKey = getLevelKey(numMines);
        String levelNameKey = getLevelNameKey(numMines);
        
        // When nextLevel is set, the level, name and score go into one commit, so the next
        // getLevel call returns the next mine count.
        if( nextLevel ) {
        	editor.putString(KEY_LEVEL, getNextLevel(numMines));
        }
        editor.putString(levelNameKey, name);
        editor.putInt(levelKey, score);
        editor.commit();
    }
    
    /**
     * The level comes from the stored preference, not from the caller, so the score must belong to
     * the currently selected level. For example, with 10 mines and a stored best of 1000, a score
     * of 742 gives true, while a score of exactly 1000 gives false.
     */
    public static boolean isBetterScore(Context mContext, int score) {
    	Log.d(TAG+":isBetterScore", "score="+score);
    	boolean retVal = false;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
    	int numMines = getLevel(mContext);
    	String levelKey = getLevelKey(numMines);
    	int highscore = settings.getInt(levelKey, 1000);
    	retVal = (score < highscore);
    	
    	return retVal;
    }
}
