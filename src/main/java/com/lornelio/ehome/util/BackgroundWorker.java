/*
 * Runs HttpUtils.fetchVoice on a shared pool of five threads and delivers each string result back
 * through a Handler. load queues a DecodeRunnable. On a pool thread that runnable fetches, wraps
 * the result in a CallbackRunnable and posts it to mainHandler. The Handler runs it on the looper
 * of the thread that first called getInstance.
 */
package com.lornelio.ehome.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundWorker {

	private static final int POOL_SIZE = 5;
	private ExecutorService executor;
	public static BackgroundWorker instance;
	private MainHandler mainHandler;

	private BackgroundWorker() {
		this.mainHandler = new MainHandler();
		this.executor = Executors.newFixedThreadPool(POOL_SIZE);
	}

	/**
	 * The second null check inside the lock keeps two first callers from each building a worker
	 * and its thread pool.
	 */
	public static BackgroundWorker getInstance() {
		if (instance == null) {
			synchronized (BackgroundWorker.class) {
				if (instance == null) {
					instance = new BackgroundWorker();
				}
			}
		}
		return instance;
	}

	public void load(String data, ResultCallback callback) {
		DecodeRunnable runnable = new DecodeRunnable(data, callback);
		executor.execute(runnable);
	}

	private static class MainHandler extends Handler {

	}

	public interface ResultCallback {
		void onResult(String result);
	}

	private class DecodeRunnable implements Runnable {

		private String data;
		private ResultCallback callback;

		public DecodeRunnable(String data, ResultCallback callback) {
			this.data = data;
			this.callback = callback;
		}

		@Override
		public void run() {
			String result = HttpUtils.fetchVoice(data);

			CallbackRunnable callbackRunnable = new CallbackRunnable(result, callback);
			mainHandler.post(callbackRunnable);
		}

	}

	private class CallbackRunnable implements Runnable {

		private String result;
		private ResultCallback callback;

		public CallbackRunnable(String result, ResultCallback callback) {
			this.result = result;
			this.callback = callback;
		}

		@Override
		public void run() {
			// With a null callback the fetched result is simply dropped.
			if (callback != null) {
				callback.onResult(result);
			}
		}

	}

}
