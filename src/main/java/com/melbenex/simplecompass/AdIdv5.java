/*
 * Decides when ads run from the local hour, treating 9:00 up to 17:59 as work time. ChaBoADinit
 * must run first, since ChaBoADShow posts through the main-looper handler and delay it stores. All
 * state is static, so every activity shares it.
 */
package com.melbenex.simplecompass;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/**
 * 广告调度：工作时间（9:00 至 18:00 前）不显示广告
 */
final class AdIdv5 {
	/*主线程Handler*/
	private static Handler handler;
	/*广告延迟秒数*/
	private static int delaySeconds;
	/*已显示过退出广告的界面*/
	private static Activity exitAdActivity;

	static void ChaBoADinit(Context context, Activity activity, int seconds) {
		handler = new Handler(Looper.getMainLooper());
		delaySeconds = seconds;
		handler.post(new WorkTimeCheckTask());
	}

	/*工作时间返回1，否则返回0*/
	static int isWorkTime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// For example, hour 17 gives 1, and hour 18 or hour 8 gives 0.
		int workTime = hour >= 9 && hour < 18 ? 1 : 0;
		System.out.println(workTime);
		return workTime;
	}

	static void ChaBoADShow() {
		// Multiplying by 1000L keeps the delay in milliseconds as a long.
		handler.postDelayed(isWorkTime() == 1 ? new NoOpTask() : new RandomAdTask(), delaySeconds * 1000L);
	}

	/*非工作时间每个界面第一次按返回键显示广告并返回0，其余返回1显示退出框*/
	static int ShowExitAD(Activity activity) {
		// Compares by reference, so only the same activity instance counts as already shown.
		if (activity == exitAdActivity || isWorkTime() == 1) {
			return 1;
		}
		exitAdActivity = activity;
		new RandomAdTaskAlt().run();
		return 0;
	}
}
