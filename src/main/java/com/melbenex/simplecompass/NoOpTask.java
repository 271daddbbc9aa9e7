/*
 * Runnable whose run method does nothing.
 */
package com.melbenex.simplecompass;

final class NoOpTask implements Runnable {
	final public void run() {
	}
}
