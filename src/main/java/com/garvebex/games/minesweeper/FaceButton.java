/*
 * Square view showing the smiley face drawable as its background. It draws nothing beyond what
 * View draws, and onMeasure always reports the side length passed to the constructor, whatever
 * measure specs the parent supplies.
 */
package com.garvebex.games.minesweeper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class FaceButton extends View {
	static final String TAG="FaceButton";
	private int size;
	private Drawable facesmile; 
	
	public FaceButton(Context context, int size) {
		super(context);
		this.size = size;
		
		facesmile = getResources().getDrawable(R.drawable.facesmile);	    	        
	        
		setBackgroundDrawable(facesmile);
		
	} 
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(size, size);    
	}
}
