/*
 * Pairs a countdown latch with a success flag, so threads that await the latch can read afterwards
 * whether the consumer run succeeded.
 */
package com.alibaba.kafka.open.util;

import java.util.concurrent.CountDownLatch;

/**
 * Observes the consumer
 */
public class ConsumerRunningObserver {

	private final CountDownLatch doneSignal;

	/**
	 * Starts true and is volatile, so a write from one thread is seen by readers on other threads.
	 */
	private volatile boolean success = true;

	public ConsumerRunningObserver(CountDownLatch doneSignal) {
		super();
		this.doneSignal = doneSignal;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public CountDownLatch getDoneSignal() {
		return doneSignal;
	}

}
