/*
 * Draws one row of string tags, each a rounded grey pill with mPaddSize of padding on both sides
 * and mSpace between pills. The row is aligned to the left edge, or to the right edge when isRight
 * is set. onDraw makes three passes: it picks the tags that fit within mWidth into temps, putting
 * a three-dot ellipsis in place of the overflow, then paints the backgrounds, then the text and
 * dots. mWidth comes from onSizeChanged, and setNames supplies the strings, sizes and color and
 * triggers the redraw.
 */
package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.bririzo.ehp.R;

import java.util.ArrayList;

public class AutoShowTextView extends View {

    private Paint        mPaint;
    /**
     * Empty until setNames runs, so a fresh view draws nothing.
     */
    private String[]     mStrings	 = {};
    private boolean		isRight = false;
	private Rect mBounds;
    private float mWidth;
    private float mPaddSize=13;
    private float mSpace=10;
    private float mTextSize=40;
    /**
     * A color resource id, resolved through getResources().getColor at draw time, not an ARGB
     * value.
     */
    private int mColor=R.color.c_7b7b7b;
	private int mLineWidth;
	/**
	 * Once set, the layout loop skips every remaining string, and the last entry of temps is drawn
	 * as dots.
	 */
	private boolean isEllipsis;
	/**
	 * Set only when no whole tag fits; temps then holds a single entry, which is drawn as dots
	 * instead of a first pill.
	 */
	private boolean isFirstEllipsis;
    /**
     * Rebuilt by every onDraw and holds the strings chosen for the current frame.
     */
    private ArrayList<String> temps=new ArrayList<String>();
    
    /**
     * size, space and paddSize are pixel measures, and color must be a resource id. onDraw resets
     * the layout state again, so the visible change comes from invalidate().
     */
    public void setNames(String[] names,float size,float space,float paddSize,boolean isRight,int color) {
        mSpace=space;
        mPaddSize=paddSize;
        mStrings = names;
        mTextSize=size;
        mPaint.setTextSize(mTextSize);
        this.isRight=isRight;
        mLineWidth = 0;
        mColor=color;
        isEllipsis=false;
        mBounds = new Rect();
        invalidate();
    }

    public AutoShowTextView(Context context) {
        this(context, null);
    }

    public AutoShowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoShowTextView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors chain here, so mPaint exists before setNames or onDraw touch it.
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(mTextSize);
        mBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        temps.clear();
        mLineWidth = 0;
        isEllipsis = false;
        isFirstEllipsis = false;
        // 按宽度依次放入标签，放不下时以省略号结尾
        for (int i = 0; i < mStrings.length; i++) {
        	if(!isEllipsis){
        		 String string = mStrings[i];
         		float stringWidth = mPaint.measureText(string);
         		mPaint.getTextBounds(string, 0, string.length(), mBounds);
         		int hei = mBounds.height();
         		
         		// The first tag is measured without mSpace because nothing precedes it. If even
         		// that tag is too wide, it is kept but flagged, so the draw passes show it as
         		// dots.
         		if(i == 0){
         			if ((mLineWidth + stringWidth + mPaddSize * 2)  > mWidth) {
         				isEllipsis=true;
         				isFirstEllipsis=true;
         				temps.add(string);
         			}else{
         				temps.add(string);
                 		mLineWidth += stringWidth + mPaddSize * 2;
         			}
         		}else if ((mLineWidth + stringWidth + mPaddSize * 2 + mSpace)  > mWidth) {
                 		// Removes tags until the ellipsis fits in 25 px plus one mSpace. Example:
                 		// mWidth 280, padding 13, space 10, two 100 px tags give mLineWidth 126,
                 		// then 262. A third tag overflows, and 262+25+10=297 exceeds 280, so the
                 		// second tag is removed (262-136=126). Then 126+35 fits, leaving the first
                 		// tag plus the dots.
                 		while(!temps.isEmpty() && (mLineWidth+25+mSpace) > mWidth){
                 			float lastWidth = mPaint.measureText( temps.get(temps.size()-1) );
                 			// The first tag was added without a gap, so only its padded width is
                 			// subtracted, and the dots are left alone in the row.
                 			if(temps.size() == 1){
                 				mLineWidth -= lastWidth + mPaddSize * 2;
                 				isFirstEllipsis=true;
                 			}else{
                 				mLineWidth -= lastWidth + mSpace + mPaddSize * 2;
                 			}
                 			temps.remove(temps.size()-1);
                 		}
                 		temps.add("···");
                 		isEllipsis=true;
                 } else {
                 		temps.add(string);
                 		mLineWidth += stringWidth + mSpace + mPaddSize * 2;
                 }
        	}
        }
        
        //绘制标签背景
        if(isRight){
        	// Walks temps backwards from the right edge, moving maxRight left by each pill's
        	// width; the (int) casts truncate to whole pixels at each step.
        	float maxRight=mWidth;
        	for (int i=temps.size()-1; i>= 0; i--) {
            	 String string = temps.get(i);
                 float stringWidth = mPaint.measureText(string);
                 mPaint.getTextBounds(string, 0, string.length(), mBounds);
                 int hei = mBounds.height();
                 
                 
                 if(i == temps.size()-1 ){
                	 if(isEllipsis){
                		 // The dots get no background; this only skips the 25 px slot that layout
                		 // reserved for them.
                		 maxRight -= 25;
                	 }else{
                		 RectF orign=new RectF(maxRight-(stringWidth + mPaddSize * 2),0, maxRight,getMeasuredHeight());
                		 mPaint.setColor(getResources().getColor(R.color.c_f6f6f6));
                		 canvas.drawRoundRect(orign, 20, 20, mPaint);//圆角效果
                    	 maxRight = (int)(maxRight-(stringWidth + mPaddSize * 2));
                	 }
                 }else{
                	 // Pills to the left of the rightmost one are shifted by mSpace, so each gap
                	 // sits on a pill's right side.
                	 RectF orign=new RectF(maxRight-(stringWidth + mPaddSize * 2+mSpace),0, maxRight-mSpace,getMeasuredHeight());
                	 mPaint.setColor(getResources().getColor(R.color.c_f6f6f6));
                	 canvas.drawRoundRect(orign, 20, 20, mPaint);//圆角效果
                	 maxRight = (int)(maxRight-(stringWidth+mSpace + mPaddSize * 2));
                 }
            }
        }else{
        	float maxleft=0;
        	for (int i = 0; i < temps.size(); i++) {
            	 String string = temps.get(i);
                 float stringWidth = mPaint.measureText(string);
                 mPaint.getTextBounds(string, 0, string.length(), mBounds);
                 int hei = mBounds.height();
                 
                 // Only a real first pill starts flush at x=0; every later pill begins after an
                 // mSpace gap.
                 if(i == 0 && !isFirstEllipsis ){
                	 RectF orign=new RectF(maxleft,0, maxleft+(stringWidth + mPaddSize * 2),getMeasuredHeight());
                	 mPaint.setColor(getResources().getColor(R.color.c_f6f6f6));
                	 canvas.drawRoundRect(orign, 20, 20, mPaint);//圆角效果
                	 maxleft = (int)(maxleft+(stringWidth + mPaddSize * 2));
                 }else if(isEllipsis&&i==temps.size()-1){
                	 // 省略号不绘制背景
                	 continue;
                 }else{
                	 RectF orign=new RectF(maxleft+mSpace,0, maxleft+(stringWidth + mPaddSize * 2+mSpace),getMeasuredHeight());
                	 mPaint.setColor(getResources().getColor(R.color.c_f6f6f6));
                	 canvas.drawRoundRect(orign, 20, 20, mPaint);//圆角效果
                	 maxleft = (int)(maxleft+(stringWidth + mPaddSize * 2+mSpace));
                 }
            }
        }
        
        
        
        //绘制文字和省略号
        if(isRight){
        	float maxRight=mWidth;
        	for (int i=temps.size()-1; i>= 0; i--) {
            	 String string = temps.get(i);
                 float stringWidth = mPaint.measureText(string);
                 mPaint.getTextBounds(string, 0, string.length(), mBounds);
                 int hei = mBounds.height();
                 if(i == temps.size()-1 ){
                	 if(isEllipsis){
                		 mPaint.setColor(getResources().getColor(mColor));
                		 mPaint.setStrokeWidth(5);
                		 // Three 5 px points 10 px apart, at 22.5, 12.5 and 2.5 px inside the
                		 // reserved 25 px slot.
                		 canvas.drawPoint((float)(maxRight-22.5), (getMeasuredHeight() * 0.5f), mPaint);
                		 canvas.drawPoint((float)(maxRight-22.5+10), (getMeasuredHeight() * 0.5f), mPaint);
                		 canvas.drawPoint((float)(maxRight-22.5+20), (getMeasuredHeight() * 0.5f), mPaint);
                		 maxRight -= 25;
                	 }else{
                		 mPaint.setColor(getResources().getColor(mColor));
                		 // The baseline is the vertical center plus half the text-bounds height,
                		 // which roughly centers the glyphs in the full-height pill.
                		 canvas.drawText(string, maxRight-mPaddSize-stringWidth,(getMeasuredHeight() * 0.5f + hei * 0.5f),
                                 mPaint);
                		 maxRight = (int)(maxRight-(stringWidth + mPaddSize * 2));
                	 }
                 }else{
                	 mPaint.setColor(getResources().getColor(mColor));
                	 canvas.drawText(string, maxRight-mSpace- mPaddSize-stringWidth,(getMeasuredHeight() * 0.5f + hei * 0.5f),
                             mPaint);
                	 maxRight = (int)(maxRight-(stringWidth + mPaddSize * 2+mSpace));
                 }
            }
        }else{
        	float maxleft=0;
        	for (int i = 0; i < temps.size(); i++) {
            	 String string = temps.get(i);
                 float stringWidth = mPaint.measureText(string);
                 mPaint.getTextBounds(string, 0, string.length(), mBounds);
                 int hei = mBounds.height();
                 
                 if(i == 0 && !isFirstEllipsis ){
                	 mPaint.setColor(getResources().getColor(mColor));
                	 canvas.drawText(string, maxleft+mPaddSize,(getMeasuredHeight() * 0.5f + hei * 0.5f),
                             mPaint);
                	 maxleft = (int)(maxleft+(stringWidth + mPaddSize * 2));
                 }else if(isEllipsis&&i==temps.size()-1){
                	 mPaint.setColor(getResources().getColor(mColor));
                	 mPaint.setStrokeWidth(5);
                	 // The dots start one mSpace after the previous pill and span about 20 px plus
                	 // the point width, within the 25 px reserved in layout.
                	 canvas.drawPoint(maxleft+mSpace, (getMeasuredHeight() * 0.5f), mPaint);
                	 canvas.drawPoint(maxleft+mSpace+10, (getMeasuredHeight() * 0.5f), mPaint);
                	 canvas.drawPoint(maxleft+mSpace+20, (getMeasuredHeight() * 0.5f), mPaint);
                 }else {
                	 mPaint.setColor(getResources().getColor(mColor));
                	 canvas.drawText(string, maxleft+mSpace+ mPaddSize,(getMeasuredHeight() * 0.5f + hei * 0.5f),
                             mPaint);
                	 maxleft = (int)(maxleft+(stringWidth + mPaddSize * 2+mSpace));
                 }
            }
        }
        
        
        
        
        
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is the only place mWidth is set; the view's own padding is never subtracted, so
        // pills can reach the very edge.
        mWidth = getMeasuredWidth();
    }

}
