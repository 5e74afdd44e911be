package com.landicorp.robert.comm.a;

/**
 * Result codes here match the values CommAdaptThread passes to sendComplete.
 */
public abstract class AdaptListener
{
	public static final int RESULT_FAILED  = -1;
	public static final int RESULT_ABORTED = -2;
	public static final int RESULT_SUCCESS = 0;
	
	/**
	 * 准备进行设备适配，如打开端口，获取连接对象等等。
	 * 
	 * 子类必须实现此函数。
	 * 
	 * @param listener 上层监听器，用于向上层提供进度，交换数据等信息。
	 * @return 准设操作，是否成功？当前条件是否适合进行适配
	 */
	public abstract boolean prepare(AdaptEventListener listener);
	
	/**
	 * 获取当前设备准备状态
	 * 
	 * @return true-当前Adapter已准备，可以进行适配动作
	 */
	public abstract boolean isReady();
	
	/**
	 * 释放当前设备，进行上次适配的清理操作。
	 * 如关闭端口等等
	 */
	public abstract void release();
}
