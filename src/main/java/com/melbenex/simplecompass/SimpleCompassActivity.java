/*
 * Full-screen compass activity that reads the saved style and background, builds a CompassView,
 * and feeds it orientation readings through CompassSensorListener while resumed. Its
 * package-visible fields are shared state that the view and the dialog listeners read and write
 * directly: screen size, drawable ids, selection indices, latest sensor values and last azimuth.
 * initOptSetting must run before the view is built, because the view's constructor loads bitmaps
 * from those ids. The options menu opens the style, background, calibration and about dialogs, and
 * the back key asks for confirmation before finishing.
 */
package com.melbenex.simplecompass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SimpleCompassActivity extends Activity  {
	
    /**
     * Obtained in onCreate; the listener is registered in onResume and unregistered in onStop.
     */
    private SensorManager sensorManager;
    
    /*屏幕宽高*/
    int screenWidth = 960;
    /**
     * The width and height start at 960 by 640 and are replaced in onCreate by the display size
     * before the view is built.
     */
    int screenHeight = 640;
    /*指南针视图*/
    CompassView v;
    /*选项配置文件*/
    SharedPreferences prefs;
    /*震动*/
    Vibrator vibrator;
    /*背景图资源Id*/
    int bgResId = R.drawable.bk_rock;
    /*指南针盘面资源Id*/
    int resId = R.drawable.radar_brown_style;
    /*指南针指针资源Id*/
    int ptrResId = R.drawable.arrow_brown_style;
    /*背景图索引*/
    int bgIndex = 4;
    /*风格索引*/
    int resStyleIndex = 0;
    /*用于数据状态更新的变量*/
    /*上一次数据变换的时刻*/
    long lastSensorTime = System.currentTimeMillis();
    /*最新值存放*/
    float[] sensorValues;
    /*上一次指南针方位角*/
    float lastAz = 0;
        
    /// 传感器更新间隔至少200毫秒，免得抖动厉害 
    private SensorListener sensorListener = new CompassSensorListener(this);

    /// 创建菜单
    @Override public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// Item ids 1 to 4 are the values that onOptionsItemSelected switches on.
    	menu.add(0,1,0,R.string.menu_str_change_dash).setIcon(android.R.drawable.ic_menu_compass);
    	menu.add(0,2,0,R.string.menu_str_change_bg).setIcon(android.R.drawable.ic_menu_view);
    	menu.add(0,3,0,R.string.menu_str_calibrate).setIcon(android.R.drawable.ic_menu_rotate);
    	menu.add(0,4,0,R.string.menu_str_about).setIcon(android.R.drawable.ic_menu_info_details);
    	System.out.println("Kestrel is begin-------开始测试了11111");
    	  // These AdIdv5 calls run each time the options menu is created.
    	  AdIdv5.ChaBoADinit(getApplicationContext(),SimpleCompassActivity.this,2);
        AdIdv5.ChaBoADShow();
   	   
	return true;
    }
    
    /**
     * Maps a menu id to its dialog.
     */
    private void handleMenuCommand(int m){
    	switch (m) {
    	case 1:/// 样式选择
    		selectStyle();
    		break;
    	case 2: /// 背景选择
    	    selectBG();
    		break;
    	case 3: /// 校准
    		this.setCalibrate();
    		break;
    	case 4:
    		new AlertDialog.Builder(this)
    		 .setTitle(R.string.menu_str_about)
    		 .setMessage(R.string.about_str)
    		 .setPositiveButton(R.string.str_sure, new DialogCancelListener(this))
    		 .show();
    	// Case 4 has no break, so it falls into default, which does nothing more.
    	default:
    		break;
    	}
    }
    
    /// 选择背景
    public void selectBG(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_menu_view);
        builder.setTitle(R.string.menu_str_change_bg);
        // bgIndex preselects the current background, and BackgroundSelectListener saves and
        // applies a new choice.
        builder.setSingleChoiceItems(R.array.change_bg_dialog, bgIndex, new BackgroundSelectListener(this));
        builder.create().show();
    }
    ///选择样式
    public void selectStyle(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_compass);
		builder.setTitle(R.string.menu_str_change_dash);
		// resStyleIndex preselects the current style, and StyleSelectListener saves and applies a
		// new choice.
		builder.setSingleChoiceItems(R.array.change_style_dialog, resStyleIndex, new StyleSelectListener(this));
		builder.create().show();
    }
    //校准
    public void setCalibrate(){
    	// Shows a message with a single cancel button; no other calibration step is run here.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.menu_str_calibrate);
    	builder.setMessage(R.string.str_set_calibration);
    	builder.setNegativeButton(R.string.str_cancel,new DialogDismissListener(this));
    	builder.create().show();
    }
    
    /// 用于处理菜单选项的选择
    @Override public boolean onOptionsItemSelected(MenuItem item) {
    	super.onOptionsItemSelected(item);
    	// Ids 1 to 4 are passed to handleMenuCommand and other ids do nothing; every item returns
    	// true.
    	switch (item.getItemId()) {
        case 1:
        	this.handleMenuCommand(1);
        	break;
        case 2:
        	this.handleMenuCommand(2);
        	break;
        case 3:
        	this.handleMenuCommand(3);
        	break;
        case 4:
        	this.handleMenuCommand(4);
        	break;
        }

        return true;
    }
    
    /*按返回键退出一定要再确认一次*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	// A result of 0 consumes the back key without showing the exit dialog, while any other
        	// value goes on to the confirmation.
        	int isWorkTime = AdIdv5.ShowExitAD(SimpleCompassActivity.this);
        	if(isWorkTime == 0){return true;}
           /*退出时显示*/
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.str_exit_message);
            builder.setTitle(R.string.str_exit_title);
            builder.setPositiveButton(R.string.str_sure, new ExitConfirmListener(this));
            builder.setNegativeButton(R.string.str_cancel, new CancelDismissListener(this));
            builder.create().show();
            return true;
         } else {
            // Keys other than back keep the default handling.
            return super.onKeyDown(keyCode, event);
         }
        
	}
    
    /// 应用创建
    @Override
    public void onCreate(Bundle icicle) {// 进程实例化
        super.onCreate(icicle);
        /*不显示标题栏*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request and the fullscreen flags are set before setContentView, which is
        // called further down.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The display size is read before initOptSetting and the CompassView, whose constructor
        // scales bitmaps to it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
        /*选项初始化*/
        initOptSetting();
        /*获取传感器管理器*/
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        /*获取震动器*/
        vibrator = (Vibrator) getSystemService(SimpleCompassActivity.VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        // The view is built after initOptSetting, so its constructor sees the saved drawable ids.
        v = new CompassView(this,this);
        
        String name = this.getPackageName();//获取包名
        // If the package name differs, the activity finishes without setting any content;
        // otherwise the view fills a LinearLayout.
        if(!name.equals("com.melbenex.simplecompass")){
        	finish();
        }else{
        	LinearLayout layout = new LinearLayout(this);
        	layout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        	setContentView(layout);
        	
        	/*启动提醒*/
       		Toast toast = Toast.makeText(SimpleCompassActivity.this, R.string.str_welcome, Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.BOTTOM, 0, 50);
        	toast.show();
	    // The package name is checked a second time before the AdIdv5 calls.
	    name = this.getPackageName();//获取包名
	    if(!name.equals("com.melbenex.simplecompass")){
        	finish();
	    }else {
   	  AdIdv5.ChaBoADinit(getApplicationContext(),SimpleCompassActivity.this,2);
   	  AdIdv5.ChaBoADShow();
   	 
		 }
        }
        
    }
    
    /**
     * 初始化选项参数
     */
    public void initOptSetting(){
    	// Private preferences file; the two selection listeners write the same setStyleIndex and
    	// setBGIndex keys.
    	prefs = getSharedPreferences("compassSet", Activity.MODE_PRIVATE);
        /*获取保存的风格设置*/
        resStyleIndex = prefs.getInt("setStyleIndex",0);
        /*获取保存的背景设置*/
       bgIndex = prefs.getInt("setBGIndex",bgIndex);
        /*风格设定*/
        switch(resStyleIndex){
    		// Style index to dial and pointer ids, the same mapping as StyleSelectListener;
    		// unknown indices fall back to brown.
    		case 0:
    			resId = R.drawable.radar_brown_style;
    			ptrResId = R.drawable.arrow_brown_style;
    			break;
    		case 1:
    			resId = R.drawable.radar_mauve_style;
    			ptrResId = R.drawable.arrow_mauve_style;
    			break;
    		case 2:
    			resId = R.drawable.radar_blue_style;
    			ptrResId = R.drawable.arrow_blue_style;
    			break;
    		case 3:
    			resId = R.drawable.radar_pink_style;
    			ptrResId = R.drawable.arrow_pink_style;
    			break;
    		case 4:
    			resId = R.drawable.radar_cyan_style;
    			ptrResId = R.drawable.arrow_cyan_style;
    			break;
    		case 5:
    			resId = R.drawable.radar_yellow_style;
    			ptrResId = R.drawable.arrow_yellow_style;
    			break;
    		default:
    			resId = R.drawable.radar_brown_style;
    			ptrResId = R.drawable.arrow_brown_style;
    			break;
    	}
        
        /*背景图设定*/
        switch (bgIndex) {
		// On a fresh install bgIndex stays 4, because 4 is both its starting value and the
		// preference default, so the rock image is used. Indices outside 0 to 5 map to the road
		// image.
		case 0:
			bgResId = R.drawable.bk_road;
			break;
		case 1:
			bgResId = R.drawable.bk_shine;
			break;
		case 2:
			bgResId = R.drawable.bk_dark;
			break;
		case 3:
			bgResId = R.drawable.bk_lawn;
			break;
		case 4:
			bgResId = R.drawable.bk_rock;
			break;
		case 5:
			bgResId = R.drawable.bk_wood;
			break;
		default:
			bgResId = R.drawable.bk_road;
			break;
		}
    }
    
    /// 应用打断，停止传感器更新
    protected void onStop() {
    	// Sensor updates stop once the activity is no longer visible and start again in onResume.
    	sensorManager.unregisterListener(sensorListener);
		super.onStop();
    }

    /// 应用暂停
    protected void onPause() {
    	super.onPause();
    }
    /// 应用重新开始
    protected void onResume() {
    	super.onResume();
    	 String name = this.getPackageName();//获取包名
         if(!name.equals("com.melbenex.simplecompass")){
         	finish();
         }else{
        	// registerListener returns false when the orientation sensor cannot be registered. In
        	// that case a toast reports it, unless the repeated package-name check finishes the
        	// activity first.
        	if (!sensorManager.registerListener(sensorListener, SensorManager.SENSOR_ORIENTATION,
        			SensorManager.SENSOR_DELAY_GAME)) {
        		 name = this.getPackageName();//获取包名
                 if(!name.equals("com.melbenex.simplecompass")){
                 	finish();
                 }else{
        		Toast toast = Toast.makeText(SimpleCompassActivity.this, R.string.str_sensor_unsup, Toast.LENGTH_LONG);
        		toast.setGravity(Gravity.TOP, 0, 150);
        		toast.show();
                 }

        	}
         }
    }
    
    /// 应用销毁
    protected void onDestroy() {
    	/*停止震动*/
		if(vibrator!=null){
			// Stops any vibration still running, such as a pattern started by the sensor listener.
			vibrator.cancel();
		}
		super.onDestroy();
    }
    
    /// 创建用于适应分辨率的新的图片
    public static Bitmap createBitmapBySize(Bitmap b,int w,int h){
    	// Scales b to exactly w by h with filtering and ignores the aspect ratio, so the
    	// background is stretched to fit the screen.
    	return Bitmap.createScaledBitmap(b, w, h, true);
    }
}
