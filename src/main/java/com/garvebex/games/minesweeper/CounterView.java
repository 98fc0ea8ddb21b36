/*
 * Draws a three-digit counter from ten digit drawables. The constructor sizes the view from a
 * reference drawable's aspect ratio and pre-renders each digit into its own bitmap. onDraw then
 * only splits the count into hundreds, tens and units and draws the three matching bitmaps side by
 * side. setCounter stores a value and invalidates the view so the next draw shows it.
 */
package com.garvebex.games.minesweeper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CounterView extends View {
	static final String TAG = "CounterView";
	private Drawable[] numbers;
	private Bitmap[]bitmaps;
	private Paint paint;
	private int width;
	private int height;
	private int count;
	
	/**
	 * Renders digit n into a bitmap one third of the view wide and the full view high. Returns
	 * null when n is outside 0..9 or either dimension is not positive.
	 */
	private Bitmap getNumberBitMap(int n){
		Bitmap bmp = null;
		if(n<=9 && n>=0 && height>0 && width>0){
			Drawable d = numbers[n];
			bmp = Bitmap.createBitmap(width/3, height, Bitmap.Config.ARGB_8888); 
						
		    Canvas canvas = new Canvas(bmp);
		    
		    d.setBounds(0,0,width/3,height);
		    d.draw(canvas);	
		}
		return bmp;
	}
	
	public CounterView(Context context, int height) {
		super(context);
		this.height = height;
		
		Drawable d = getResources().getDrawable(R.drawable.time);
		int ih = d.getIntrinsicHeight();
		int iw = d.getIntrinsicWidth();
				
		// Each digit cell keeps the reference drawable's aspect ratio at the given height, and
		// three cells sit side by side; e.g. intrinsic 13x23 at height 46 gives 26-pixel cells and
		// a width of 78.
		this.width = (int) (height * ((float)iw/ih)) * 3;
		
		this.numbers = new Drawable[10];
		numbers[0] = getResources().getDrawable(R.drawable.time0);
		numbers[1] = getResources().getDrawable(R.drawable.time1);
		numbers[2] = getResources().getDrawable(R.drawable.time2);
		numbers[3] = getResources().getDrawable(R.drawable.time3);
		numbers[4] = getResources().getDrawable(R.drawable.time4);
		numbers[5] = getResources().getDrawable(R.drawable.time5);
		numbers[6] = getResources().getDrawable(R.drawable.time6);
		numbers[7] = getResources().getDrawable(R.drawable.time7);
		numbers[8] = getResources().getDrawable(R.drawable.time8);
		numbers[9] = getResources().getDrawable(R.drawable.time9);
		
		bitmaps = new Bitmap[10];
		// Runs after width and height are set, because getNumberBitMap needs both to be positive.
		for(int i=0; i<10; i++)
			bitmaps[i] = this.getNumberBitMap(i);
		
		paint = new Paint();
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n1;
		int n2;
		int n3;
		
		// Splits count into three digits with leading zeros; e.g. 347 gives 3, 4, 7 and 42 gives
		// 0, 4, 2.
		if(count>9 && count<100){
			n1 = 0;
			n2 = count/10;
			n3 = count%10;
		} else if(count>99){
			n1 = count/100;
			n2 = (count/10) % 10;
			n3 = (count%100) % 10;
		} else {
			n1 = n2 = 0;
			n3 = count;
		}
		canvas.drawBitmap(bitmaps[n1], 0, 0, paint);
		canvas.drawBitmap(bitmaps[n2], width/3, 0, paint);
		canvas.drawBitmap(bitmaps[n3], (2*width)/3, 0, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always reports the size computed in the constructor, ignoring the parent's constraints.
		setMeasuredDimension(width, height);    
	}
		
	public void setCounter(int count){
		this.count = count;
		invalidate();
	}
	
	public int getCounter(){
		return this.count;
	}
	
	public int getExpectedHeight(){
		return this.height;
	}
	
	public int getExpectedWidth(){
		return this.width;
	}
	
}
