/*
 * Starts the compass activity under Robolectric at a 480x800 dp screen and feeds it orientation
 * readings. For each heading it saves a PNG snapshot. The test class reuses the static helpers
 * here. addOrientationSensor must run before the activity is built. send stamps each event with a
 * shared timestamp that only grows.
 */
package com.melbenex.simplecompass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * 启动器：Robolectric 代替 Android 启动指南针，逐个发送 -Dheadings 中的方位并保存截图。
 * mvn -q test -Dtest=CompassLauncher -Dheadings=45,200
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassLauncher {
	/**
	 * Event timestamp in nanoseconds, shared by every send call and never reset. Each event is 50
	 * ms after the one before it.
	 */
	private static long nanos;

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/*添加方向传感器，须在界面启动前*/
	static void addOrientationSensor() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
	}

	/*发送同一方位，直到指南针接受它（系统滤波后有微小误差）*/
	static void turnTo(SimpleCompassActivity activity, float heading) throws InterruptedException {
		// Sends again every 50 ms of wall time until the activity holds readings and lastAz is
		// within 0.001 of the target. It gives up silently after 200 tries, about 10 s, so
		// callers' assertions catch a heading that never lands.
		for (int i = 0; i < 200 && (activity.sensorValues == null || Math.abs(activity.lastAz - heading) > 0.001f); i++) {
			Thread.sleep(50);
			send(heading);
		}
	}

	static void send(float heading) {
		// 50_000_000 ns is 50 ms, so successive events are 50 ms apart in sensor time whatever the
		// real delay.
		nanos += 50_000_000L;
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] {heading, 0, 0}).setTimestamp(nanos).build());
	}

	@Test
	public void run() throws Exception {
		addOrientationSensor();
		SimpleCompassActivity activity = Robolectric.buildActivity(SimpleCompassActivity.class).setup().get();
		// Defaults to one heading of 45. For example, -Dheadings=45,200 writes
		// target/compass-45.png and then target/compass-200.png.
		for (String h : System.getProperty("headings", "45").split(",")) {
			turnTo(activity, Float.parseFloat(h.trim()));
			Bitmap screen = Bitmap.createBitmap(activity.screenWidth, activity.screenHeight, Bitmap.Config.ARGB_8888);
			activity.v.draw(new Canvas(screen));
			String file = "target/compass-" + h.trim() + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality argument of 100 does not change the output.
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(file);
		}
	}
}
