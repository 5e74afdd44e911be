package com.landicorp.robert.comm.d;

import com.landicorp.robert.comm.util.LogUtil;

import java.util.Arrays;

/**
 * Saves packets by name, each in a file of LogUtil's folder named after the store's key.
 */
public class ParamStore
{
	private final String key;

	public ParamStore(String key)
	{
		this.key = key;
	}

	private String fileName(String name)
	{
		// Key "audio" and name "best" give audio_best.param.
		return key + "_" + name + ".param";
	}

	public boolean save(String name, CommPacket packet)
	{
		byte[] bytes = packet.getBytes();
		LogUtil.writeBytesAppend(fileName(name), bytes, false);
		// Reads the file back and reports whether it holds exactly the bytes written. A failed
		// write or a later mismatch gives false.
		return Arrays.equals(bytes, LogUtil.readFile(fileName(name)));
	}

	/** The packet saved under the name, or null when there is none. */
	public Object load(String name)
	{
		byte[] bytes = LogUtil.readFile(fileName(name));
		return bytes == null ? null : new CommPacket(bytes);
	}
}
