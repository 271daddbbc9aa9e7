/*
 * Runnable that prints a random number from 0 to 3. Only a 1 opens the ad app wall, so about three
 * runs in four show an interstitial ad instead.
 */
package com.melbenex.simplecompass;

import com.feiwo.manage.FwRecommendManage;
import com.feiwo.view.FwInterstitialManager;

import java.util.Random;

/**
 * 随机打开应用墙或插屏广告
 */
final class RandomAdTaskAlt implements Runnable {

	final public void run() {
		Random rd = new Random();
		int choice = rd.nextInt(4);
		System.out.println(choice);
		if (choice == 1) {
			FwRecommendManage.getInstance().openAppWall();
		}else{
			FwInterstitialManager.showInterstitial();
		}
	}

}
