/*
 * Queues protocol responses and hands them to a single listener from a two-thread pool. Each
 * enqueue adds a response and submits one task, and each task delivers at most the head of the
 * queue, so responses reach the listener in arrival order.
 */
package com.lornelio.ehome.sdk;

import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 负责协议消息的分发工作。该类启动了一个固定大小的线程池，并会在接收到消息时回调监听器。
 */
public class MessageDispatcher {
	/** 协议回包缓存队列，存放要被分发处理的协议回包数据 */
	private ConcurrentLinkedQueue<AbstractResponse> responseQueue = new ConcurrentLinkedQueue<AbstractResponse>();

	/** 线程池大小 */
	private static final int poolSize = 2;

	/** 线程池 */
	private ExecutorService executor = Executors.newFixedThreadPool(poolSize);

	/** 协议回包处理监听器 */
	private ResponseListener listener;

	/**
	 * 将接收到的协议回包放入缓存队列中，等待分发处理
	 * 
	 * @param response
	 */
	public void enqueue(AbstractResponse response) {
		responseQueue.add(response);

		// 放入缓存队列同时触发分发
		triggerDispatch();
	}

	/**
	 * 产生分发动作，消息的具体分发过程由线程池中的线程来完成
	 */
	public void triggerDispatch() {
		executor.execute(new DispatchTask());
	}

	/**
	 * 取出队首的回包并回调监听器对应的接口
	 */
	private void deliverNext() {
		// Locking on the dispatcher keeps the peek and poll together and stops listener calls from
		// overlapping across the pool threads.
		synchronized (this) {
			Logger.debug(this, "requestGet list.size is "
					+ responseQueue.size());

			// With no listener set, the response stays queued until a later enqueue or
			// triggerDispatch submits another task.
			if (listener != null && responseQueue.peek() != null) {
				listener.onResponse(responseQueue.poll());
			}
		}
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * 消息分发任务类，在分发线程中完成分发处理工作
	 */
	private class DispatchTask implements Runnable {
		@Override
		public void run() {
			deliverNext();
		}
	}

	/**
	 * 协议回包数据监听器，当收到协议回包时调用相应接口回调
	 */
	public interface ResponseListener {
		void onResponse(AbstractResponse response);
	}
}
