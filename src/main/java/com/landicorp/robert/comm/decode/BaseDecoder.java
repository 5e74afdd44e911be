/*
 * Abstract base for decoders that turn short-integer level samples into bytes and report their
 * state, their error and the protocol configuration they use; subclasses keep their current state
 * in the shared state field.
 */
package com.landicorp.robert.comm.decode;

import com.landicorp.robert.comm.protocol.ProtocolConfig;

/**
 * 解码器基类
 */
public abstract class BaseDecoder {

	protected DecodeState state;

	/**
	 * 获取当前解码器的状态
	 */
	public abstract DecodeState getState();

	/**
	 * 将短整形的level数据转换成bytes
	 */
	public abstract byte[] toBytes(short[] level);

	/**
	 * 获取错误信息
	 */
	public abstract DecodeError getError();

	/**
	 * 设置协议配置
	 */
	public abstract void setProtocol(ProtocolConfig protocol);

}
