package com.melbenex.simplecompass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Exercises the compass activity through Robolectric: startup sizing, sensor handling, menu
 * dialogs, saved preferences, the back key, the ad schedule and lifecycle cleanup. Helpers build
 * the activity with a sensor, run the main looper, shift the default time zone, drive dialogs and
 * record drawing calls. Ad checks count log lines under the tag "feiwo" rather than looking at the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleCompassActivityTest {

	private static SimpleCompassActivity start() {
		// The sensor has to exist before setup; without it the activity shows the missing-sensor
		// toast instead.
		CompassLauncher.addOrientationSensor();
		return Robolectric.buildActivity(SimpleCompassActivity.class).setup().get();
	}

	private static void idle(int seconds) {
		// Runs main-looper tasks due within the given time. With 0 it runs only what is already
		// due, such as dialog dismissal after a click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/*把本地时间设为某个整点所在的时区*/
	private static void localHour(int hour) {
		// Uses only the current UTC hour. For example, at 20 UTC a wanted hour of 3 gives
		// (3-20+24)%24 = 7, so GMT+7. A wanted hour of 12 at 23 UTC gives 13, which becomes
		// GMT-11.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = (hour - utc + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? offset - 24 : "+" + offset)));
	}

	private static AlertDialog menu(SimpleCompassActivity a, int item) {
		// Opening the menu first lets the shadow return the options menu. Items are looked up by
		// id, and ids 1 to 4 are used here.
		a.openOptionsMenu();
		Menu menu = shadowOf(a).getOptionsMenu();
		assertTrue(a.onOptionsItemSelected(menu.findItem(item)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void clickRow(AlertDialog d, int row) {
		// Passes a null view, with the row index also used as the item id.
		d.getListView().performItemClick(null, row, row);
		idle(0);
	}

	private static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle(0);
	}

	/*记录画出的文字和旋转角度*/
	private static List<Object> draw(CompassView v) {
		// Records drawn strings and rotation angles in call order. Rotation is still applied to
		// the real canvas so the drawing stays as it would be. Callers read index 0 as the first
		// rotation and index 2 as the heading text.
		List<Object> calls = new ArrayList<>();
		v.draw(new Canvas(Bitmap.createBitmap(v.activity.screenWidth, v.activity.screenHeight, Bitmap.Config.ARGB_8888)) {
			@Override public void drawText(String text, float x, float y, Paint paint) { calls.add(text); }
			@Override public void rotate(float degrees) { calls.add(degrees); super.rotate(degrees); }
		});
		return calls;
	}

	private static int centre(Bitmap b) {
		// Uses integer halves; for example, a 450-pixel-wide bitmap is sampled at x 225.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void startFillsScreenWelcomesVibratesAndScalesBitmaps() {
		SimpleCompassActivity a = start();
		idle(0);
		assertEquals(480, a.v.getWidth());
		assertEquals(800, a.v.getHeight());
		assertEquals("Welcome to Simple Compass", ShadowToast.getTextOfLatestToast());
		assertEquals(20, shadowOf(a.vibrator).getMilliseconds());
		assertEquals(480, a.v.back.getWidth());
		assertEquals(450, a.v.dial.getWidth());
		// Integer division: 40*450/296 = 60 and 240*450/296 = 364, scaling the 296-pixel dial to
		// 450.
		assertEquals(40 * 450 / 296, a.v.pointer.getWidth());
		assertEquals(240 * 450 / 296, a.v.pointer.getHeight());
	}

	@Test
	public void smallScreenKeepsImageSizes() {
		SimpleCompassActivity a = start();
		assertEquals(320, a.screenWidth);
		assertEquals(296, a.v.dial.getWidth());
		assertEquals(40, a.v.pointer.getWidth());
		assertEquals(240, a.v.pointer.getHeight());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void headingTurnsNeedleShowsTextAndVibratesOnJump() throws Exception {
		SimpleCompassActivity a = start();
		CompassLauncher.turnTo(a, 123.7f);
		List<Object> calls = draw(a.v);
		// The first rotation is the negated heading.
		assertEquals(-123.7f, (Float) calls.get(0), 0.01f);
		// The fraction is cut off, so 123.7 shows as 123.
		assertEquals("Southeast  123\u00B0", calls.get(2));
		assertArrayEquals(new long[] {10, 3, 100, 8, 10, 2, 100, 8}, shadowOf(a.vibrator).getPattern());
	}

	@Test
	public void readingsWithin200msAreDroppedAndSmallTurnsDoNotVibrate() throws Exception {
		SimpleCompassActivity a = start();
		long[] onStart = shadowOf(a.vibrator).getPattern();
		CompassLauncher.turnTo(a, 10);
		// The pattern captured at start must stay unchanged after turns from the start heading to
		// 10 and across north to 355.
		assertArrayEquals(onStart, shadowOf(a.vibrator).getPattern());
		CompassLauncher.turnTo(a, 355);
		assertArrayEquals(onStart, shadowOf(a.vibrator).getPattern());
		CompassLauncher.turnTo(a, 90);
		assertArrayEquals(new long[] {10, 1, 100, 1, 10, 1, 100, 1}, shadowOf(a.vibrator).getPattern());
		shadowOf(a.v).clearWasInvalidated();
		// This event is stamped only 50 ms after the last accepted one. It must be dropped,
		// leaving the view not invalidated and lastAz at 90.
		CompassLauncher.send(300);
		assertFalse(shadowOf(a.v).wasInvalidated());
		assertEquals(90, a.lastAz, 0.01f);
	}

	@Test
	public void directionRangesShareEndPoints() {
		SimpleCompassActivity a = start();
		String[] expected = {"North  20\u00B0", "Northeast  70\u00B0", "South  200\u00B0", "North  350\u00B0", "North  -5\u00B0"};
		float[] headings = {20, 70, 200, 350, -5};
		for (int i = 0; i < headings.length; i++) {
			// Sets readings directly, bypassing the sensor and its timing filter. The -5 case
			// shows the label keeps the raw value rather than wrapping it to 355.
			a.sensorValues = new float[] {headings[i]};
			assertEquals(expected[i], draw(a.v).get(2));
		}
	}

	@Test
	public void missingSensorIsReported() {
		// No sensor is added before setup here.
		Robolectric.buildActivity(SimpleCompassActivity.class).setup();
		assertEquals("This phone has no orientation sensor.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuItemsOpenTheirDialogs() {
		SimpleCompassActivity a = start();
		String[] titles = {"Dial style", "Background", "Calibrate", "About"};
		for (int item = 1; item <= 4; item++) {
			assertEquals(titles[item - 1], shadowOf(menu(a, item)).getTitle());
		}
	}

	@Test
	public void styleChoiceIsSavedAndDrawn() {
		SimpleCompassActivity a = start();
		AlertDialog d = menu(a, 1);
		// The asset manager's reference count read before choosing must equal the one read after,
		// so picking a style leaves no asset reference open.
		int openAssets = ReflectionHelpers.getField(a.getAssets(), "mNumRefs");
		clickRow(d, 2);
		assertEquals(openAssets, (int) ReflectionHelpers.getField(a.getAssets(), "mNumRefs"));
		assertEquals(2, a.prefs.getInt("setStyleIndex", -1));
		assertEquals(0xFF2F5FC0, centre(a.v.dial));
		assertEquals(0xFFFF9900, a.v.pointer.getPixel(20, 200));
		assertFalse(d.isShowing());
	}

	@Test
	public void backgroundChoiceIsSavedAndDrawn() {
		SimpleCompassActivity a = start();
		AlertDialog d = menu(a, 2);
		clickRow(d, 5);
		assertEquals(5, a.prefs.getInt("setBGIndex", -1));
		assertEquals(R.drawable.bk_wood, a.bgResId);
		assertEquals(0xFFD8B888, centre(a.v.back));
		assertFalse(d.isShowing());
	}

	@Test
	public void savedChoicesComeBackAndUnknownOnesFallBack() {
		SimpleCompassActivity a = start();
		assertEquals(R.drawable.bk_rock, a.bgResId);
		// commit writes synchronously, so the next start reads these values. Index 9 is out of
		// range and must fall back to the brown style and the road background.
		a.prefs.edit().putInt("setStyleIndex", 3).putInt("setBGIndex", 1).commit();
		a = start();
		assertEquals(R.drawable.radar_pink_style, a.resId);
		assertEquals(R.drawable.arrow_pink_style, a.ptrResId);
		assertEquals(R.drawable.bk_shine, a.bgResId);
		a.prefs.edit().putInt("setStyleIndex", 9).putInt("setBGIndex", 9).commit();
		a = start();
		assertEquals(R.drawable.radar_brown_style, a.resId);
		assertEquals(R.drawable.bk_road, a.bgResId);
	}

	@Test
	public void calibrateAndAboutDialogsShowAndClose() {
		SimpleCompassActivity a = start();
		AlertDialog d = menu(a, 3);
		assertEquals("Calibrate", shadowOf(d).getTitle());
		assertEquals(a.getString(R.string.str_set_calibration), shadowOf(d).getMessage());
		assertEquals("Cancel", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		click(d, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		d = menu(a, 4);
		assertEquals(a.getString(R.string.about_str), shadowOf(d).getMessage());
		assertEquals("OK", d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertFalse(d.isShowing());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		// Noon is work time, so the back key must show the exit dialog instead of an ad.
		localHour(12);
		SimpleCompassActivity a = start();
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(d).getTitle());
		click(d, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void adsComeAfterTheDelayOutsideWorkingHoursAndExitAdOnce() {
		// At 3 o'clock it is outside work time. The first ad log must appear between 1 and 2
		// seconds after start.
		localHour(3);
		SimpleCompassActivity a = start();
		idle(1);
		assertTrue(ShadowLog.getLogsForTag("feiwo").isEmpty());
		idle(1);
		assertEquals(1, ShadowLog.getLogsForTag("feiwo").size());
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The first back press on this activity shows an ad and no dialog, raising the log count
		// to 2.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, ShadowLog.getLogsForTag("feiwo").size());
		// The second press on the same activity gets the exit dialog and logs nothing new.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(2, ShadowLog.getLogsForTag("feiwo").size());
	}

	@Test
	public void noAdsInWorkingHours() {
		localHour(12);
		start();
		// Three seconds is past the point where the off-hours test already sees a log.
		idle(3);
		assertTrue(ShadowLog.getLogsForTag("feiwo").isEmpty());
	}

	@Test
	public void stopUnregistersSensorAndDestroyStopsVibration() {
		CompassLauncher.addOrientationSensor();
		ActivityController<SimpleCompassActivity> c = Robolectric.buildActivity(SimpleCompassActivity.class).setup();
		assertFalse(shadowOf(CompassLauncher.sensors()).getListeners().isEmpty());
		c.stop();
		assertTrue(shadowOf(CompassLauncher.sensors()).getListeners().isEmpty());
		// Stopping unregisters the listener but leaves the vibrator running; only destroy stops
		// it.
		assertTrue(shadowOf(c.get().vibrator).isVibrating());
		c.destroy();
		assertFalse(shadowOf(c.get().vibrator).isVibrating());
	}
}
