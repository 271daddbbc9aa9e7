/*
 * Runnable that calls AdIdv5.isWorkTime and discards its result.
 */
package com.melbenex.simplecompass;

final class WorkTimeCheckTask implements Runnable {
	public void run() {
		AdIdv5.isWorkTime();
	}
}
