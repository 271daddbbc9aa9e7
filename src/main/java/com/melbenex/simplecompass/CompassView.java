/*
 * Draws the compass: a full-screen background, the dial centred on the screen, a pointer rotated
 * by the azimuth, and a label with the direction name and whole degrees. It reads the screen size,
 * drawable ids and latest sensor values straight from the owning activity. updateResource must run
 * before onDraw, because onDraw draws the bitmaps that updateResource loads; the constructor calls
 * it once. The selection listeners call updateResource again and then invalidate when the style or
 * background changes.
 */
package com.melbenex.simplecompass;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

final class CompassView extends View {
	final SimpleCompassActivity activity;
	/*是否已附加到窗口*/
	private boolean animate;
	/*运行全局画笔，用于转换画布时使用*/
	private Paint paint = new Paint();
	/**
	 * Holds the stream of the resource being decoded; every decode call replaces it.
	 */
	InputStream is;
	private Resources res;
    /*图片资源*/
    Bitmap back;
    Bitmap dial;
    Bitmap pointer;
    /**
     * Sizes of the dial and pointer as drawn, halved in onDraw to centre each bitmap on the
     * origin.
     */
    int dialWidth;
    int dialHeight;
    int needleWidth;
    int needleHeight;
    int screenWidth;
    int screenHeight;
    /**
     * Gap in pixels between the label and the top of the dial on wide screens.
     */
    int textSpace = 30;
    /**
     * Label position relative to the screen centre, set by updateResource.
     */
    Point p;
    
    
    public CompassView(SimpleCompassActivity activity,Context context) {
		super(context);
		this.activity = activity;
		paint.setColor(Color.RED);
        paint.setTextSize(45);
        paint.setAntiAlias(true);
        /*获取资源管理器*/
        res = activity.getResources();
        p = new Point();
        updateResource(activity.bgResId,activity.resId,activity.ptrResId);
	}

    public final boolean ismAnimate() {
    	return animate;
    }

    protected final void onAttachedToWindow() {
        animate = true;
        super.onAttachedToWindow();
    }

    protected final void onDetachedFromWindow() {
        animate = false;
        super.onDetachedFromWindow();
    }

    protected final void onDraw(Canvas canvas) {
    	/*重画标识物，决定方向和文字*/
    	screenWidth   = activity.screenWidth;
    	screenHeight = activity.screenHeight; 
		canvas.drawBitmap(back, 0, 0, paint);
		// From here on the origin is the screen centre, which is why the bitmaps are drawn at
		// minus half their size.
		canvas.translate(screenWidth / 2,screenHeight / 2);
		/*如果sensorValues中有值才会有变化*/
        if (activity.sensorValues != null) {
        	float azimuth = activity.sensorValues[0];
        	int resourceId = R.string.str_north;
        	// Ranges share their edge values, so an edge goes to the earlier test: exactly 20 is
        	// north and exactly 70 is northeast. Any azimuth outside 0 to 360 keeps the default
        	// north label.
        	if(azimuth >= 0 && azimuth <= 20 || azimuth >=340 && azimuth <= 360){
        		resourceId = R.string.str_north;
        	}else if(azimuth >= 20 && azimuth <= 70){
        		resourceId = R.string.str_northeast;
        	}else if(azimuth >= 70 && azimuth <= 110){
        		resourceId = R.string.str_east;
        	}else if(azimuth >= 110 && azimuth <= 170){
        		resourceId = R.string.str_southeast;
        	}else if(azimuth >= 170 && azimuth <= 200){
        		resourceId = R.string.str_south;
        	}else if(azimuth >= 200 && azimuth <= 260){
        		resourceId = R.string.str_southwest;
        	}else if(azimuth >= 260 && azimuth <= 290){
        		resourceId = R.string.str_west;
        	}else if(azimuth >= 290 && azimuth <= 350){
        		resourceId = R.string.str_northwest;
        	}
        	// Example: azimuth 123.7 gives the southeast string, two spaces, then 123 and a degree
        	// sign.
        	String orientation = getResources().getString(resourceId) + "  "+ (int)Math.floor(azimuth)+ '\u00B0';
            canvas.drawBitmap(dial,-dialWidth / 2,-dialHeight / 2, paint);
			// A positive Canvas rotation turns clockwise, so an azimuth of 90 draws the pointer
			// turned 90 degrees anticlockwise.
			canvas.rotate(-azimuth);
			canvas.drawBitmap(pointer,-needleWidth / 2,-needleHeight / 2, paint);
			// This undoes the pointer rotation; the extra 360 is a full turn, so the label is
			// drawn upright.
			canvas.rotate(azimuth + 360);
			canvas.drawText(orientation,p.x,p.y, paint);
        }
    }

    /**
     * @param animate the animate to set
     */
    public final void setmAnimate(boolean animate) {
    	this.animate = animate;
    }
    
    /*读取图片资源，读完关闭输入流*/
    private Bitmap decode(int id){
    	is = res.openRawResource(id);
    	try{
    		return BitmapFactory.decodeStream(is);
    	}finally{
    		try{is.close();}catch(IOException e){/*关闭失败不影响图片*/}
    	}
    }
    
    public final void updateResource(int bg, int dialStyle,int needle){
    	/*背景图更新*/
    	int width = this.activity.screenWidth;
    	int height = this.activity.screenHeight;
        // The background is stretched to the full screen size on every screen.
        back = SimpleCompassActivity.createBitmapBySize(decode(bg),width,height);
    	// On wide screens the dial is a square 30 pixels narrower than the screen, and the pointer
    	// is scaled by dialWidth/296. Example: width 480 gives a 450 square dial, and a 40 by 200
    	// needle becomes 60 by 304.
    	if(width > 320){/*盘面按屏幕宽度缩放，指针按296的基准比例缩放*/
    		width -= 30;
    		dialWidth = width;
    		dialHeight = dialWidth;
    		dial = SimpleCompassActivity.createBitmapBySize(decode(dialStyle),dialWidth,dialHeight);
    		Bitmap bitmap = decode(needle);
    		needleWidth = bitmap.getWidth() * dialWidth / 296;
    		needleHeight = bitmap.getHeight() * dialWidth / 296;
    		pointer = SimpleCompassActivity.createBitmapBySize(bitmap,needleWidth,needleHeight);
    		// The label starts 145 pixels right of the dial's left edge and sits textSpace pixels
    		// above its top.
    		p.set(-dialWidth / 2 + 145, - dialHeight / 2 - textSpace);
    		paint.setTextSize(45);
    	}else{/*小屏直接使用原图尺寸*/
    		dial = decode(dialStyle);
    		dialWidth = dial.getWidth();
    		dialHeight = dial.getHeight();
    		/*指针*/
    		pointer = decode(needle);
    		needleWidth = pointer.getWidth();
    		needleHeight = pointer.getHeight();
    		p.set(-dialWidth / 2 + 100, - dialHeight / 2 - 10);
    		paint.setTextSize(30);
    	}
    }
}
