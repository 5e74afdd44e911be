/*
 * Holds one CommPacket of adaptation data and moves it between memory and a ParamStore opened
 * under a fixed key, through loadData and saveData. duplicate, and clone through it, make a
 * field-by-field copy that also copies the packet, so the two instances do not share it.
 */
package com.landicorp.robert.comm.a;

import com.landicorp.robert.comm.d.CommPacket;
import com.landicorp.robert.comm.d.ParamStore;

public class CommAdaptParam implements Cloneable
{	
	private static final String AUDIO_KEY = "audio";
	private CommPacket data = new CommPacket();
	private ParamStore store = new ParamStore(AUDIO_KEY);
	
	public CommAdaptParam()
	{
		
	}
	
	private AdapterType type;
	
	/**
	 * 拷贝构造器
	 * @param src - 源适配参数实例，将被拷贝到新实例中
	 */
	public CommAdaptParam(CommAdaptParam src)
	{
		// The new instance refers to the same CommPacket object as src rather than a copy of it.
		if (src.data != null)
		{
			this.data = src.data;
		}
		else
		{
			data = null;
		}
		
	}
	
	/**
	 * 适配参数构造器
	 * @param msg - 适配回调中所上报的信息对象。具体为何种对象，将根据type参数决定。
	 * @param type - AdapterType枚举类型的参数，用于指示当前msg中一定是何种适配器的上报
	 */
	public CommAdaptParam(Object msg, AdapterType type)
	{
		this.type = type;
		// Only TYPE_AUDIOJACK takes a copy of msg, which must then be a CommPacket. Any other type
		// keeps the empty packet from the field initializer. A null type throws at the switch.
		switch (this.type)
		{
			case TYPE_AUDIOJACK	:
				this.data = ((CommPacket) msg).copy();
			break;

			default:
			break;
		}
	}
	
	public CommPacket getData()
	{
		return this.data;
	}
	
	public synchronized boolean loadData(String dataName)
	{
		// When the store yields null, data becomes null, and saveData then returns false until a
		// later load succeeds.
		data = (CommPacket) store.load(dataName);
		
		return data != null;
	}
	
	public synchronized CommAdaptParam duplicate()
	{
		CommAdaptParam copied = null;
		try
		{
			copied = (CommAdaptParam) super.clone();
			
			if (this.data != null)
			{
				copied.data = this.data.copy();
			}
			else
			{
				copied.data = null;
			}
		}
		catch (CloneNotSupportedException e1)
		{
			copied = null; 
			e1.printStackTrace();
		}

		return copied;
	}
	
	public synchronized boolean saveData(String dataName)
	{
		if (data == null)
		{
			return false;
		}
		
		return store.save(dataName, data);
	}
	
	@Override
	public Object clone()
	{
		return duplicate();
	}

	@Override
	public synchronized String toString()
	{
		String dumpStr = "";
		if (data != null)
		{
			dumpStr += data.toString();
		}

		return dumpStr;
	}

}
