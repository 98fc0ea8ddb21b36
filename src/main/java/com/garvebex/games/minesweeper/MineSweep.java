/*
 * A single-screen minesweeper game activity. onCreate sets up a full-screen portrait window, and
 * RefreshHandler builds a square board 100 ms later: MineGridView cells go into an AbsoluteLayout,
 * getRandomMines seeds the mines, and setMineNumber stores each cell's neighbour count.
 * MineListener moves status from GAME_INIT to GAME_START on the first touch, which starts a
 * one-second CountDownTimer that restarts itself to count seconds. The game ends through gameOver
 * on a mine hit, or when revealed reaches the non-mine count. gameOver stops the clock, swaps the
 * face, may offer a high-score dialog and disables the cells until the face button builds a new
 * board.
 */
package com.garvebex.games.minesweeper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valravik.android.Pyze;
import com.valravik.android.PyzeEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implements the header ad's AdListener so that a failed load can swap in the fallback banner.
 */
public class MineSweep extends Activity implements AdListener{

	final static String TAG="MineSweep";

	/**
	 * Indexed [i][j], where i is the column (x position) and j is the row (y position), matching
	 * getIdxX and getIdxY.
	 */
	private MineGridView[][] mineGrids;
	private AbsoluteLayout mainView;
	/**
	 * Side length of the square board, so 7 gives 49 cells; shared by every loop and neighbour
	 * bound below.
	 */
	private static int mineRows = 7;
	/**
	 * onCreate and saveScore both load this from Preferences.getLevel, and the right-hand counter
	 * starts at it.
	 */
	private int mines = 5;
	private Button face;
	// LAYOUT VARIABLES 
	private int faceSize;
	private int faceY;
	private Drawable facesmile;
	private Drawable facedead;
	private Drawable facewin;
	//PURCHASING
	public static String purchaseKey;
	public boolean isPurchase;
	SharedPreferences purchase_prefs;
	//AD VARIABLES
	private AdLayout adView;
	private AdView adTop;
	private AdView googleAdView;
	private boolean amazonAdEnabled;
	MediaPlayer mp;
	/**
	 * status starts at 0, which matches none of these, until the first board sets GAME_INIT.
	 */
	public static int GAME_INIT = 1;
	public static int GAME_START = 2;
	public static int GAME_PAUSE = 3;
	public static int GAME_OVER = 4;
	/**
	 * Count of revealed cells; isWin compares it with mineRows*mineRows - mines and it is reset on
	 * each new board and at game over.
	 */
	int revealed = 0;
	private CountDownTimer timerCountdown;
	private CounterView timer;
	/**
	 * Milliseconds for the next timer run; onTick stores the remaining time here, so a timer
	 * rebuilt in onResume finishes the interrupted second.
	 */
	private long total = 1000;
	/**
	 * Seconds elapsed on this board; onFinish adds one per second and saveScore offers it as the
	 * high score.
	 */
	private int score;
	private long maxtotal;
	private CounterView miner;
	private int status;
	private Context ctx;
	private boolean soundOn = true;
	private RefreshHandler mRedrawHandler =  new RefreshHandler();

	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// Each message rebuilds the whole board, discarding the previous cells, face and
			// counters.
			MineSweep.this.initMineGridViews(mainView,mineRows,mines);
		}

		public void sleep(long delayMills) {
			// Removing first keeps repeated calls from queueing several rebuilds; only the latest
			// delay counts.
			removeMessages(0); // drop any pending redraw
			sendMessageDelayed(obtainMessage(0), delayMills);
		}


	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		ctx = getBaseContext();
		mines = Preferences.getLevel(this);
		// requestWindowFeature has to run before setContentView, otherwise Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);

		// mainView must be found here because the delayed rebuild scheduled next reads this field.
		mainView = (AbsoluteLayout) findViewById(R.id.MinesViewLayout);		
		// Start the refresh handler with a time lag
		mRedrawHandler.sleep(100);

		// Initializes the analytics library with the application before posting the two custom
		// events below.
		Pyze.initializeEvents(getApplication());
		HashMap attributes = new HashMap();
		attributes.put("Item Name", "Stickers");
		attributes.put("Aisle", "Knick-Knacks");
		attributes.put("number", "3");
		PyzeEvents.postCustomEventWithAttributes("Item Purchased", attributes);

		Map<String, String> startGameattrs = new HashMap<String, String>();
		startGameattrs.put("Item Name", "Stickers");
		startGameattrs.put("Aisle", "Knick-Knacks");
		startGameattrs.put("number", "3");
		PyzeEvents.postCustomEvent("Game Started");

		createAd();
	}

	/**
	 * Builds a centred toast whose default LinearLayout view gets the given image inserted before
	 * the text.
	 */
	private Toast createToastDialog(int resourceId, String text, int duration) {
		Context context = getApplicationContext();

		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout layout = (LinearLayout) toast.getView();
		ImageView mineImage = new ImageView(getApplicationContext());
		mineImage.setImageResource(resourceId);
		layout.addView(mineImage, 0);
		toast.setDuration(duration);
		return toast;

	}

	/**
	 * Loads a 320x50 banner into the adTop header when PixConfig allows ads, with this activity as
	 * its listener.
	 */
	private void createAd() {
		Log.d(TAG, "createAd()");
		// Create an ad.
		if (PixConfig.isShowads()) {
			Log.d(TAG, "showGameOverAds");
			AdRegistration.enableLogging(false);
			AdRegistration.enableTesting(false);
			try {
				// If the app key cannot be set, no ad view is created and the header stays empty.
				AdRegistration.setAppKey(PixConfig.getAmazonAdId());
			} catch (Exception e) {
				Log.e(TAG, "Exception thrown: " + e.toString());
				return;
			}

			adView = new AdLayout(this, AdSize.SIZE_320x50);
			RelativeLayout headerView = (RelativeLayout) findViewById(R.id.adTop);
			// Add the new ad view.
			headerView.addView(adView);

			// Set up the ad event listener.
			adView.setListener(this);

			// Now load a new ad.
			adView.loadAd(new AdTargetingOptions());

		}
	}

	/**
	 * Fallback banner: replaces the failed AdLayout in the same header with a standard banner
	 * AdView and loads it.
	 */
	private void createGoogleAd(){
		Log.d(TAG, "createGoogleAd()");
		googleAdView = new AdView(this);
		googleAdView.setAdUnitId(PixConfig.getAdId());
		googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);    
		RelativeLayout headerView = (RelativeLayout) findViewById(R.id.adTop);
		headerView.removeView(adView);
		headerView.addView(googleAdView);
		AdRequest adreq = new AdRequest.Builder().build();
		googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
		
			public void onAdLoaded() {
				// toggle the visibility to force a relayout of the loaded ad
				int visible =googleAdView.getVisibility();
				googleAdView.setVisibility(View.GONE);
				googleAdView.setVisibility(visible);
			}

		});
		googleAdView.loadAd(adreq);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fallback banner exists only after a failed primary load, so it may be null here.
		if (googleAdView != null) {
			googleAdView.destroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sound and background colour are re-read on every resume, so preference changes made
		// elsewhere apply on return.
		soundOn =Preferences.isSoundOn(getBaseContext());
		setBackgroundColor();
		if (total == 0)
			total = maxtotal;

		// A game in progress asks whether to restart or to continue; continuing builds a timer
		// from the saved remaining milliseconds.
		if (this.status == GAME_START) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setIcon(R.drawable.facenervous);
			alert.setTitle(R.string.title_resume);

			alert.setPositiveButton(R.string.button_restart, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					initMineGridViews(mainView,mineRows,mines);
				}
			});
			alert.setNegativeButton(R.string.button_resume, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					setUpTimerCountDown();
					if (timerCountdown != null)
						timerCountdown.start();
				}
			});
			// the back key resumes the game as the resume button does
			alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog){
					setUpTimerCountDown();
					timerCountdown.start();
				}
			});
			alert.show();

		}else {
			// A board that waits for its first touch or is over keeps its clock still.
			setUpTimerCountDown();
			// On the first resume status is still 0, so a timer starts here; initMineGridViews
			// cancels it when it builds the board.
			if (timerCountdown != null && this.status != GAME_INIT && this.status != GAME_OVER)
				timerCountdown.start();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the clock; total keeps the milliseconds left in the current second for onResume.
		timerCountdown.cancel();
	}

	/**
	 * Uses the colour string from Preferences, parsed by Color.parseColor, and falls back to blue
	 * when no colour is stored.
	 */
	private void setBackgroundColor() {
		String colorstr = Preferences.getColor(MineSweep.this);
		int color = Color.BLUE;
		Log.d(TAG, "colorstr = " + colorstr);
		if (colorstr != null)
			color = Color.parseColor(colorstr);
		Log.d(TAG, "color = " + color);
		AbsoluteLayout layout = (AbsoluteLayout) findViewById(R.id.MinesViewLayout);

		layout.setBackgroundColor(color);

	}

	public void setGameStatus(int s) {
		status = s;
	}

	public int getGameStatus() {
		return status;
	}

	/**
	 * Calls revealMine(false) on every cell, the same non-user reveal that broadcastReveal uses.
	 */
	protected void revealAllMines() {
		Log.d(TAG, "revealAllMines");
		for (int i = 0; i < mineRows; i++) {
			for (int j = 0; j < mineRows; j++) {
				mineGrids[i][j].revealMine(false);
			}
		}

	}

	/**
	 * Turning off click and long-click leaves the finished board inert until the face builds a new
	 * one.
	 */
	public void disableAllMineGrid() {
		Log.d(TAG, "disableAllMineGrid");
		for (int i = 0; i < mineRows; i++) {
			for (int j = 0; j < mineRows; j++) {
				mineGrids[i][j].setClickable(false);
				mineGrids[i][j].setLongClickable(false);

			}
		}

	}

	/**
	 * Rebuilds everything from scratch: the cells, mine placement, neighbour numbers, the face
	 * button, both counters and a fresh timer. It ends in GAME_INIT, so the clock waits for the
	 * first touch; it always returns 1.
	 */
	private int initMineGridViews(AbsoluteLayout mainView,int mineRows, 
			int mines) {
		Log.d(TAG, "initMineGridViews");
		mainView.removeAllViews();

		score = 0;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Display display=getWindowManager().getDefaultDisplay();
		facesmile=getResources().getDrawable(R.drawable.facesmile);
		facedead=getResources().getDrawable(R.drawable.facedead);
		facewin=getResources().getDrawable(R.drawable.facewin);
		int width=display.getWidth();
		// 200 pixels of the display height are kept out of the board area.
		int height=display.getHeight() - 200;
		int padH = 0;
		int padV = 0;
		int gridSize = 0;

		// portrait mode with sufficient space
		if (height > width) {
			// Example: width 720 and 7 rows give gridSize 102 and padH 720%7/2+1 = 4. With display
			// height 1280, height is 1080 and padV is 1080-714 = 366, the space above the board.
			gridSize = width / mineRows;
			padH = width % mineRows / 2+1;
			padV = height - gridSize * mineRows;
		}

		int posX = 0;
		int posY = 0;

		mineGrids = new MineGridView[mineRows][mineRows];

		// Draws distinct cell indexes in 0..mineRows*mineRows-1, so 0..48 for 7 rows.
		int[] rndMines = getRandomMines(0, mineRows*mineRows-1,mines); 
		MineGridView mv;
		MineListener mineListener = new MineListener();
		// create mines and assign them to MineGridView
		for (int i = 0; i < mineRows; i++) {
			for (int j = 0; j < mineRows; j++) {
				posX = i * gridSize + padH;
				posY = j * gridSize + padV;
				mv = new MineGridView(this,this,i, j, gridSize);
				mv.setOnClickListener(mineListener);
				mv.setOnLongClickListener(mineListener);

				mainView.addView(mv, new AbsoluteLayout.LayoutParams(
						gridSize, gridSize, posX, posY));

				// i*mineRows+j maps each cell to the same 0-based index range that getRandomMines
				// drew from.
				if (inArray(i * mineRows + j, rndMines)) {
					mv.setMine(MineGridView.MINE_MINE);
				}

				mineGrids[i][j] = mv;
			}
		}

		// calculate mine numbers
		for (int i = 0; i < mineRows; i++) {
			for (int j = 0; j < mineRows; j++) {
				// Runs only after all cells exist, because each count reads the neighbours'
				// isMine.
				setMineNumber(mineGrids[i][j]);

			}
		}

		// The face fills the top gap. With padV 366 and gridSize 102 it is 102 wide at faceY
		// (366-102)/2 = 132; a gap no larger than one cell gives a face of padV-6 at y 3.
		if (padV > 0) {
			if (padV > gridSize) {
				faceSize = gridSize;
				faceY = (padV - faceSize) / 2;
			}else {
				faceSize = padV - 6;
				faceY = 3;
			}

			face = new Button(this);
			face.setBackgroundDrawable(facesmile);
			face.setWidth(faceSize);
			face.setHeight(faceSize);
			face.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)  {
					MineSweep.this.initMineGridViews(MineSweep.this.mainView,MineSweep.mineRows,MineSweep.this.mines);
				}
			});

			mainView.addView(face, new AbsoluteLayout.LayoutParams(faceSize, faceSize,(width-faceSize) / 2 ,faceY));
		}
		// Cancels the previous board's clock before a new one is built with the current total.
		if (timerCountdown != null)
			timerCountdown.cancel();

		setUpTimerCountDown();
		if(soundOn) {
			SoundManager.playSound(2, 1);
		}

		showDialog("Start tapping on the squares",200,true,false);

		timer = new CounterView(this,faceSize);
		timer.setCounter(0);

		// The timer sits faceY-0.4*faceSize from the left and the mine counter sits the same
		// distance from the right, so the two counters mirror each other around the face.
		mainView.addView(timer,new AbsoluteLayout.LayoutParams(faceSize,timer.getExpectedHeight(),
				faceY-(int)(0.4*faceSize),faceY));

		miner = new CounterView(this,faceSize);
		miner.setCounter(mines);

		mainView.addView(miner, new AbsoluteLayout.LayoutParams(faceSize,miner.getExpectedHeight(), 
				width-faceY+(int)(0.4*faceSize)-miner.getExpectedWidth(), faceY));

		setGameStatus(MineSweep.GAME_INIT);
		revealed = 0;
		return 1;
	}
	
	private void showDialog(String string, int duration, boolean bSuccess, boolean bPause) {
		Toast toast = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setDuration(duration);
		toast.show();
	}

	/**
	 * Creates, but does not start, a timer of total milliseconds that ticks once per second. Each
	 * finish adds a second to the counter (capped at 999) and to score, then restarts itself,
	 * giving a repeating clock.
	 */
	private void setUpTimerCountDown() {
		timerCountdown = new CountDownTimer(total, 1000) {

			public void onTick(long millisUntilFinished) {
				total = millisUntilFinished;
			}

			public void onFinish() {
				int curr = timer.getCounter()+1;
				if (curr > 999)
					curr = 999;

				timer.setCounter(curr);
				score++;
				timerCountdown.start(); 
			}
		};
	}

	// utilities methods 
	private boolean inArray(int k, int[] arr) {
		boolean b = false;
		for (int i = 0; i < arr.length; i++) {
			if (k == arr[i]) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Recursive split: it picks a pivot r in start..end-1, then shares the remaining mines between
	 * the two sides in proportion to r's position. Example: 0..48 with 5 mines and r 24 gives
	 * weight 0.5, so choose1 (int)(4*0.5) = 2 on 0..23 and 2 on 25..48. It returns null for zero
	 * mines.
	 */
	private int[] getRandomMines(int start, int end, int mines) {
		int[] result = null;

		if (mines == 0)
			return result;

		result = new int[mines];

		int diff = 0;

		if (end > start)
			diff = end - start;


		if (diff == 0) {
			if (mines == 1) {
				result[0] = start;
			}else {

				result = null;
			}

		}else {
			Random rd = new Random();
			// nextInt(diff) is in 0..diff-1, so r falls in start..end-1.
			int r = rd.nextInt(diff) + start;

			float weight = (float) (r - start) / diff;
			int choose1 = (int) ((mines - 1) * weight);
			int choose2 = mines - 1 - choose1;

			int[] t1 = null;
			int[] t2 = null;

			if (r == start) {				
				t2 = getRandomMines(r+1,end,mines-1);

			}else if (r == end) {
				t1 = getRandomMines(start,r-1,mines-1);

			}else {
				t1 = getRandomMines(start,r-1,choose1);
				t2 = getRandomMines(r+1,end,choose2);
			}


			// Left-side picks are copied first, then r, then right-side picks, so every pick is
			// below r on the left and above it on the right.
			int i = 0;
			if (t1 != null) {
				for (int j = 0; j < t1.length; j++) {
					result[i++]= t1[j];
				}
			}

			result[i++] = r;

			if (t2 != null) {
				for (int j = 0; j < t2.length; j++) {
					result[i++]= t2[j];
				}
			}
		}
		return result;
	}

	/**
	 * Reveals the eight neighbours of a cell, skipping those beyond the board edge. It stops at
	 * the first revealMine(false) that returns false and ends the game as lost; otherwise it
	 * checks for a win.
	 */
	public void broadcastReveal(MineGridView mine) {
		int i = mine.getIdxX();
		int j = mine.getIdxY();

		boolean game_over = false;
		//left top MineGridView
		if (i > 0 && j >0) {
			game_over = !mineGrids[i-1][j-1].revealMine(false);
		}
		//left center MineGridView
		if (!game_over && i > 0 && !mineGrids[i-1][j].revealMine(false)) {
			game_over = true;
		}
		//left bottom MineGridView
		if (!game_over && i > 0 && j < mineRows -1) {
			game_over = !mineGrids[i-1][j+1].revealMine(false);
		}
		//center top MineGridView
		if (!game_over && j > 0 && !mineGrids[i][j-1].revealMine(false)) {
			game_over = true;
		}
		//center bottom MineGridView
		if (!game_over && j < mineRows -1 && !mineGrids[i][j+1].revealMine(false)) {
			game_over = true;
		}
		//right top MineGridView
		if (!game_over && i < mineRows - 1 && j > 0) {
			game_over = !mineGrids[i+1][j-1].revealMine(false);
		}
		//right center MineGridView
		if (!game_over && i < mineRows - 1 && !mineGrids[i+1][j].revealMine(false)) {
			game_over = true;
		}
		//right bottom MineGridView
		if (!game_over && i < mineRows - 1 && j < mineRows -1) {
			game_over = !mineGrids[i+1][j+1].revealMine(false);
		}


		if (game_over) {
			gameOver(false);

		}else {

			if (isWin()) {
				gameOver(true);
			}
		}
	}

	/**
	 * Shows a dialog with a name field and a next-level checkbox. Save stores score under the
	 * current level with that flag, then reloads mines from the level so the next board uses it;
	 * Cancel changes nothing.
	 */
	public void saveScore() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.facewin_highscore);
		alert.setTitle(R.string.title_highscores);
		alert.setMessage(getString(R.string.msg_highscores,""+score));
		final EditText input = new EditText(this);
		final CheckBox chkbox = new CheckBox(this);
		chkbox.setText(R.string.move_to_next_lvl);

		LinearLayout lv =  new LinearLayout(this);
		lv.setOrientation(LinearLayout.VERTICAL);
		lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lv.addView(input);
		lv.addView(chkbox);

		alert.setView(lv);

		alert.setPositiveButton(R.string.button_save, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				String name = input.getText().toString();
				Log.d(TAG, "name="+name+"score="+score);
				if (name != null) {
					boolean nextLevel = chkbox.isChecked();
					Log.d(TAG, "nextLevel="+nextLevel);
					int lvl = Preferences.getLevel(ctx);
					Preferences.setHighScore(ctx, lvl, score, name,nextLevel);
				}
				mines= Preferences.getLevel(ctx);

			}
		});
		alert.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				// Canceled.
			}
		});
		alert.show();
	}

	// calculate the number of mines of surrounding
	public void setMineNumber(MineGridView v) {
		int i = v.getIdxX();
		int j = v.getIdxY();

		// The value passed to setMine is MINE_ZERO plus the number of adjacent mines. For example,
		// a cell with 2 mine neighbours gets MINE_TWO.
		int count = MineGridView.MINE_ZERO;
		//left top MineGridView
		if (i > 0 && j >0  && mineGrids[i-1][j-1].isMine()) {
			count++;
		}
		//left center MineGridView
		if (i > 0 && mineGrids[i-1][j].isMine()) {
			count++;
		}
		//left bottom MineGridView
		if (i > 0 && j < mineRows -1 && mineGrids[i-1][j+1].isMine()) {
			count++;
		}
		//center top MineGridView
		if (j > 0 && mineGrids[i][j-1].isMine()) {
			count++;
		}
		//center bottom MineGridView
		if (j < mineRows -1 && mineGrids[i][j+1].isMine()) {
			count++;
		}
		//right top MineGridView
		if (i < mineRows - 1 && j > 0 && mineGrids[i+1][j-1].isMine()) {
			count++;
		}
		//right center MineGridView
		if (i < mineRows - 1 && mineGrids[i+1][j].isMine()) {
			count++;
		}
		//right bottom MineGridView
		if (i < mineRows - 1 && j < mineRows -1  && mineGrids[i+1][j+1].isMine()) {
			count++;
		}

		v.setMine(count);
	}

	/**
	 * Only the first touch on a fresh board changes status and starts the clock; later touches
	 * leave it alone.
	 */
	public void tryStartGame() {
		if (status == MineSweep.GAME_INIT) {
			status = MineSweep.GAME_START;
			if (timerCountdown != null)
				timerCountdown.start();

		}
	}

	/**
	 * Adds one to the mine counter and keeps it at or below 999, the counter's three-digit
	 * maximum.
	 */
	public void minesPlus() {
		int curr = miner.getCounter()+1;
		if (curr > 999)
			curr = 999;

		miner.setCounter(curr);

	}

	/**
	 * Subtracts one from the mine counter and clamps it at 0.
	 */
	public void minesMinus() {

		int curr = miner.getCounter()-1;
		if (curr < 0)
			curr = 0;

		miner.setCounter(curr);
	}

	/**
	 * Stops the clock and marks the game over before any dialog. A loss reveals every cell and
	 * shows the dead face; a win shows the win face and opens saveScore only when Preferences
	 * reports a better score.
	 */
	public void gameOver(boolean succ) {
		Log.d(TAG, "gameOver("+succ+")");
		if (timerCountdown != null)
			timerCountdown.cancel();
		status = GAME_OVER;

		if (!succ) {
			revealAllMines();
			face.setBackgroundDrawable(facedead);
			if(soundOn) {
				SoundManager.playSound(3, 1);
			}
		
			showDialog("Sorry! Better luck next time.",100, false, false);

		}else {
			face.setBackgroundDrawable(facewin);
			showDialog("You won the game!",100, false, true);

			if (Preferences.isBetterScore(this, score )) {
				if(soundOn) {
					SoundManager.playSound(1, 1);
				}
				saveScore();

			}else {
				if(soundOn) {
					SoundManager.playSound(4, 1);
				}
			}
		}
		// Runs for both outcomes, so no cell accepts input after the game ends.
		disableAllMineGrid();
		revealed = 0;
	}

	public boolean isWin() {

		// After game over this returns false, so a later reveal cannot report the win a second
		// time.
		if (status == GAME_OVER) {
			return false;
		}
		// Example: 7 rows and 5 mines need 49-5 = 44 revealed cells.
		if (revealed == (mineRows*mineRows - mines) ) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Shared by every cell: a tap reveals and may end the game, and a long press flags; both start
	 * the game first.
	 */
	class MineListener implements View.OnClickListener,
	View.OnLongClickListener {

		@Override
		public void onClick(View v) {
			tryStartGame();
			if (v instanceof MineGridView) {
				// revealMine(true) marks a user tap; a false result means the game is lost.
				boolean reveal = ((MineGridView)v).revealMine(true);
				if (!reveal) {
					gameOver(false);
				}else {
					if (isWin()) {
						gameOver(true);
					}
				}

			}
		}

		@Override
		public boolean onLongClick(View v) {
			boolean bHandled = false;

			tryStartGame();

			// Returning true for a cell consumes the long press, so no tap follows it.
			if (v instanceof MineGridView) {
				((MineGridView)v).flagMine();
				bHandled = true;
			}
			return bHandled;
		}

	}

	@Override
	public void onAdCollapsed(AdLayout view) {
		Log.d(TAG, "Ad collapsed.");
	}

	@Override
	public void onAdExpanded(AdLayout view) {
		Log.d(TAG, "Ad expanded.");

	}

	@Override
	public void onAdFailedToLoad(AdLayout view, AdError error) {
		// A failed primary ad load switches the header to the fallback banner before the error is
		// logged.
		createGoogleAd();
		Log.w(TAG, "Ad failed to load. Code: " + error.getCode()
				+ ", Message: " + error.getMessage());

	}

	@Override
	public void onAdLoaded(AdLayout view, AdProperties adProperties) {
		Log.d(TAG, adProperties.getAdType().toString() + " Ad loaded successfully.");

	}

}
