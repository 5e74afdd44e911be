package com.landicorp.robert.comm.d;

import com.landicorp.robert.comm.util.CodecUtil;

/**
 * The communication parameters of the audio link, as the bytes the controller takes.
 */
public class CommPacket
{
	private final byte[] data;

	public CommPacket()
	{
		this(new byte[0]);
	}

	public CommPacket(byte[] data)
	{
		// The array is kept as given, not copied, so the caller must not change it afterwards.
		this.data = data;
	}

	public byte[] getBytes()
	{
		// Returns a copy, so callers cannot change the packet.
		return data.clone();
	}

	public CommPacket copy()
	{
		return new CommPacket(getBytes());
	}

	@Override
	public String toString()
	{
		return "CommPacket[" + CodecUtil.bytesToHexCompact(data) + "]";
	}
}
