/*
 * One cell of the minefield, drawn entirely through its background drawable. Each cell keeps its
 * grid position, a status (sealed, open or flagged) and a content value; the same integers index
 * the drawable array. flagMine toggles a flag and reports each change to the game. revealMine
 * opens the cell, ends a running game on a mine, and calls the game's broadcastReveal for an empty
 * cell or a click on an open one.
 */
package com.garvebex.games.minesweeper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class MineGridView extends View {
	
	static final String TAG = "MineGridView";
	
	/**
	 * Drawable indexes for an opened cell are MINE_ZERO plus the neighbour count; e.g. three
	 * neighbouring mines give 6 + 3 = 9, which is MINE_THREE.
	 */
	public static final int MINE_ZERO = 6;
	public static final int MINE_SEVEN = 13;
	public static final int MINE_SIX = 12;
	public static final int MINE_FIVE = 11;
	public static final int MINE_FOUR = 10;
	public static final int MINE_THREE = 9;	
	public static final int MINE_TWO = 8;
	public static final int MINE_ONE = 7;
	public static final int MINE_EIGHT = 14;
	
	public static final int MINE_SIZE = 16;
	
	
	public static final int MINE_MINE = 3;
	public static final int MINE_RED_MINE = 4;
	public static final int MINE_X_MINE = 5;
	
	/**
	 * STATUS_FLAG also serves as the drawable index of the flag image, and index 0 holds the
	 * sealed blank image.
	 */
	public static final int STATUS_OPEN = 1;
	public static final int STATUS_FLAG = 2;
	public static final int STATUS_SEAL = 0;
	
	
	private Drawable[] mineDrawables;
	private int status; /* 0 - sealed, 1 - revealed, 2 - flagged */
	private int mine; /* drawable index: MINE_ZERO..MINE_EIGHT for the number of neighbouring mines, MINE_MINE for a mine */
	private int width;
	private int height;
	private int idxX;
	private int idxY;
	private MineSweep game; /*reference to the game object */
	
	private void init() {
		//create list of drawables
		mineDrawables = new Drawable[MINE_SIZE];
		mineDrawables[0] = getResources().getDrawable(R.drawable.blank);
		mineDrawables[STATUS_FLAG] = getResources().getDrawable(R.drawable.bombflagged);
		mineDrawables[MINE_MINE] = getResources().getDrawable(R.drawable.bombrevealed);
		mineDrawables[MINE_RED_MINE] = getResources().getDrawable(R.drawable.bombdeath);
		mineDrawables[MINE_X_MINE] = getResources().getDrawable(R.drawable.bombmisflagged);
		mineDrawables[MINE_ZERO] = getResources().getDrawable(R.drawable.open0);
		mineDrawables[MINE_ONE] = getResources().getDrawable(R.drawable.open1);
		mineDrawables[MINE_TWO] = getResources().getDrawable(R.drawable.open2);
		mineDrawables[MINE_THREE] = getResources().getDrawable(R.drawable.open3);
		mineDrawables[MINE_FOUR] = getResources().getDrawable(R.drawable.open4);
		mineDrawables[MINE_FIVE] = getResources().getDrawable(R.drawable.open5);
		mineDrawables[MINE_SIX] = getResources().getDrawable(R.drawable.open6);
		mineDrawables[MINE_SEVEN] = getResources().getDrawable(R.drawable.open7);
		mineDrawables[MINE_EIGHT] = getResources().getDrawable(R.drawable.open8);
		
		
		status = STATUS_SEAL;
		mine = MINE_ZERO;
	}
	
	public MineGridView(Context context, MineSweep game, int idxX, int idxY, int size) {
		super(context);
		
		init();
		Drawable d = mineDrawables[0];
		this.width = size;
		this.height = size;
		this.idxX = idxX;
		this.idxY = idxY;
		this.game = game;
		setBackgroundDrawable(d);
	}
	
	public void flagMine() {
		// Only a sealed cell can be flagged and only a flagged cell unflagged; an open cell is
		// left unchanged. Each change calls the game's minesMinus or minesPlus.
		if(this.status == STATUS_SEAL) {
			this.status = STATUS_FLAG;
			this.setBackgroundDrawable(mineDrawables[status]);
			this.game.minesMinus();
		} else if (this.status == STATUS_FLAG) {
			this.status = STATUS_SEAL;
			this.setBackgroundDrawable(mineDrawables[0]);
			this.game.minesPlus();
		}
	}
	
	public void setMine(int m) {
		// Once a cell holds a mine, later calls cannot overwrite it, so neighbour counts may be
		// set in any order without erasing a mine.
		if(this.mine != MINE_MINE) {
			this.mine = m;
		} 
						
	}
	
	public boolean isMine() {
		return  this.mine == MINE_MINE ? true : false;
	}
	
	/* returns false when the revealed grid was a mine and ended the game */
	public boolean revealMine(boolean isClick) { 
		// Returns false only when a sealed mine is opened while the game status is GAME_START.
		boolean safe = true;
				
		if(this.status == STATUS_SEAL) {
			this.status = STATUS_OPEN;
			// The game's revealed counter grows once per cell, because only a sealed cell reaches
			// this branch.
			game.revealed++;
			setLongClickable(false);
			
			// A mine opened during GAME_START shows the red mine and sets GAME_OVER. In any other
			// game status it shows its plain mine image through the else branch.
			if(this.game.getGameStatus() == MineSweep.GAME_START && this.mine == MINE_MINE) {
				this.setBackgroundDrawable(mineDrawables[MINE_RED_MINE]);
				this.game.setGameStatus(MineSweep.GAME_OVER);		
				
				safe = false;
			} else {
				this.setBackgroundDrawable(mineDrawables[this.mine]);
				if(this.mine == MINE_ZERO) {
					setClickable(false);
					this.game.broadcastReveal(this);
				}				
			}
			
					
		} else if(this.status == STATUS_OPEN && isClick == true) {
			// Clicking an already open cell disables further clicks on it and calls
			// broadcastReveal.
			setClickable(false);
			this.game.broadcastReveal(this);
		} else if(this.status == STATUS_FLAG && this.game.getGameStatus() == MineSweep.GAME_OVER && !this.isMine()) { 
			// After game over, a flag on a cell without a mine is redrawn as a wrong flag.
			this.setBackgroundDrawable(mineDrawables[MINE_X_MINE]);
			
		}
		
		
		
		return safe;
	}
	
	public int getGridWidth() {
		return this.width;
	}
	
	public int getGridHeight() {
		return this.height;
	}
	
    // Render the view
    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
           
    }
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Cells are square, and the constructor's size is used for both dimensions whatever the
		// parent's constraints.
		setMeasuredDimension(width, height);    
	}
	
	public int getIdxX() {
		return idxX;
	}
	
	public int getIdxY() {
		return idxY;
	}
}
