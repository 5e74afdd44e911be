package com.landicorp.tlv;

/**
 * Thrown by TlvUtils when TLV input ends early or a length exceeds the remaining bytes.
 */
public class TlvException extends Exception {

	private static final long serialVersionUID = -5338216933203693041L;

	/**
	 * 
	 * @param message 异常信息
	 */
	public TlvException(final String message) {
		super(message);
	}

	/**
	 * 
	 * @param message 异常信息
	 * @param cause 原因
	 */
	public TlvException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * 
	 * @param cause 原因
	 */
	public TlvException(final Throwable cause) {
		super(cause);
	}
}
