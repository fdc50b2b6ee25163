/*
 * Runs queued Runnables one at a time on a single background thread. appendInLoop puts a task
 * under lock and notifies, while the worker removes tasks under the same lock and waits when the
 * queue is empty. loop starts the thread at most once. stopLoop clears isRunning and posts a no-op
 * to wake the worker. Each instance registers in a static list so stopAllLooper can stop them all.
 */
package com.obvifen.commonsdk.log;

import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通过队列实现同步
 */
public class QdLooper implements IQdLoop {
	
	/**
	 * 线程开关
	 */
	private volatile boolean isRunning = true;
	/**
	 * 任务队列
	 */
	private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * 循环锁
	 */
	private Object lock = new Object();
	/**
	 * 是否已启动循环
	 */
	private boolean hasStartLoop = false;
	
	private static final String TAG = QdLooper.class.getName();
	
	Thread thread;
	
	public QdLooper(){
		looperList.add(this);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop continues while tasks remain even after isRunning is cleared, so tasks
				// queued before stopLoop still run.
				while(isRunning || taskQueue.size() != 0) {
					try {
						Runnable action = null;
						synchronized (lock) {
							try {
								action = taskQueue.remove();
							}catch (NoSuchElementException e) {
								//没有任务,进入等待状态并释放锁
								try {
									// wait releases lock, letting appendInLoop enter, put a task
									// and notify this thread.
									lock.wait();
								} catch (InterruptedException ie) {
									Log.e(TAG, "lock wait got interruptedException");
									ie.printStackTrace();
								} finally {
									// Goes back to re-check the loop condition and try the queue
									// again after waking.
									continue;
								}
							}
						}
						Log.v(TAG, "Loop Thread Get Task , Run it");
						//执行任务
						action.run();
						Log.v(TAG, "Loop Thread Task Finish , Will Go In Next Loop");
					} catch (Exception e) {
						Log.e(TAG, String.format("Looper get Exception : \n %s", e.toString()));
						e.printStackTrace();
					}
				}
				Log.i(TAG, "Looper Exit!");
			}
		});
	}
	
	

	private static BlockingQueue<QdLooper> looperList = new LinkedBlockingQueue<QdLooper>();
	/**
	 * 停止所有QdLooper
	 */
	public static void  stopAllLooper(){
		for(QdLooper qdLooper : looperList){
			qdLooper.stopLoop();
		}
	}
	/**
	 * 循环开始
	 */
	@Override
	public void loop() {
		// Unsynchronized fast path; startLoop checks again under the monitor so the thread is
		// started at most once.
		if (!hasStartLoop){
			startLoop();
		}
	}
	
	/**
	 * 同步开始循环
	 */
	synchronized private void startLoop(){
		if (!hasStartLoop){
			hasStartLoop = true;
			Log.d(TAG, "Begin loop");
			thread.start();
		}
	}
	
	/**
	 * 向任务队列中添加循环件
	 * @param action 循环任务
	 */
	@Override
	public void appendInLoop(Runnable action) {
		synchronized (lock) {
			try {
				taskQueue.put(action);
				Log.v(TAG, "appendInLoop finish , queue size is " + taskQueue.size());
				lock.notify();
			} catch (InterruptedException e) {
				Log.e(TAG, String.format("QdLooper appendInLoop Exception : \n%s", e.toString()));
				e.printStackTrace();
			}
		}
	}
	/**
	 * 停止循环
	 */
	@Override
	public void stopLoop() {
		isRunning = false;
		// The wake-up task is needed because the worker may be blocked in wait; without it, the
		// cleared flag would never be seen.
		appendInLoop(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "Looper Wake Up Mission!");
			}
		});
	}
}
