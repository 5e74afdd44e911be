package com.landicorp.robert.comm.decode;

/**
 * 解码器状态定义
 */
public enum DecodeState {
	DECODE_IDLE,      //空闲
	DECODE_DETECT,    //检测数据是否可用
	DECODE_DECODING,  //解码中
	DECODE_COMPLETE,  //解码完成
	DECODE_ERROR,     //解码错误
	/**
	 * DECODE_MAX is not a state itself; it marks the number of states.
	 */
	DECODE_MAX,
}
