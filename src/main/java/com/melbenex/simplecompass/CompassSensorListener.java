package com.melbenex.simplecompass;

import android.hardware.SensorListener;

final class CompassSensorListener implements SensorListener {
	final SimpleCompassActivity activity;

	CompassSensorListener(SimpleCompassActivity activity) {
		this.activity = activity;
	}

	final public void onAccuracyChanged(int sensor, int accuracy) {/*不处理精确度变换*/}

	final public void onSensorChanged(int sensor, float[] values) {
		// Events arriving less than 200 ms after the last accepted one are dropped, giving at most
		// five redraws per second.
		if(System.currentTimeMillis() - activity.lastSensorTime < 200 ){
			return;
		}
		activity.lastSensorTime = System.currentTimeMillis();
		activity.sensorValues = values;
		/*只有存在绘图组件时才进行处理并更新方位*/
		if(activity.v == null){return;}
		// A jump of more than 20 degrees vibrates. It is measured the short way round, so 355 to 5
		// counts as 10 degrees.
		float jump = Math.abs(activity.lastAz - activity.sensorValues[0]);
		if(Math.min(jump, 360 - jump) > 20){
			if(activity.screenWidth <= 320){
				activity.vibrator.vibrate(new long[]{10,1,100,1,10,1,100,1}, -1);
			}else{
				activity.vibrator.vibrate(new long[]{10,3,100,8,10,2,100,8}, -1);
			}
	
		}
		activity.lastAz = activity.sensorValues[0];
		activity.v.invalidate();
	}
}
