package com.obvifen.commonsdk.log;

/**
 * Single-worker task loop: loop() starts it, appendInLoop queues work, stopLoop ends it.
 */
public interface IQdLoop {
	
	/**
	 * 开始循环
	 */
	public void loop();
	
	/**
	 * 向循环队列中加入任务
	 * @param action 待执行任务
	 */
	public void appendInLoop(Runnable action);
	
	/**
	 * 停止循环
	 */
	public void stopLoop();
}
