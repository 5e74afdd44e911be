/*
 * Single shared entry point for talking to a device through the wired headset jack, built on a
 * controller and a calibrating CommAdapter. Open, exchange, cancel and close send requests to the
 * controller and set state under lock. The controller's callbacks then advance that state and pass
 * results to the caller's ResultListener through a ResultDispatcher running on its own
 * HandlerThread. Open and close block in waitForSignal until a callback calls notifyWaiters or the
 * wait times out. Exchange and cancel each arm a one-shot Timer task that resets the exchange if
 * no reply arrives.
 */
package com.landicorp.robert.comm.api;

import android.content.Context;
import android.media.AudioManager;
import android.os.HandlerThread;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.robert.comm.a.AdaptEventListener;
import com.landicorp.robert.comm.a.AdapterType;
import com.landicorp.robert.comm.a.CommAdaptParam;
import com.landicorp.robert.comm.a.CommAdapter;
import com.landicorp.robert.comm.control.CCommControllerEx;
import com.landicorp.robert.comm.control.ControllerBase;
import com.landicorp.robert.comm.control.ControllerCallback;
import com.landicorp.robert.comm.control.LogManager;
import com.landicorp.robert.comm.control.LogWriter;
import com.landicorp.robert.comm.d.CommPacket;
import com.landicorp.robert.comm.util.CodecUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 此类是本SDK的主类，所有Java程序的API类都是由此类提供的。此类设计为单例模式。因此，不能继承或直接构造实例。需要由其静态方法提供实例引用。<br />
 * 线程安全：此类提供了多线程同步互斥的功能，可以在多个线程并发调用。<br />
 * Open方法会阻塞等待设备连接，超时时间为15s
 *
 * @see {@link com.landicorp.robert.comm.api.AudioJackManager#getInstance(Context)}
 */

public class AudioJackManager extends BaseCommManager implements AdaptEventListener, ControllerCallback
{
	// 线程Join 超时时间
	private final static int THREAD_JOIN_TIMEOUT = 10 * 1000;
	
	// 取消操作超时时间
	private final static long EXCHANGE_CANCEL_TIMEOUT = 8 * 1000l;
	
	private static final String LOG_FILE_NAME = "I-AudioJackManger.txt";

	/**
	 * 操作成功
	 */
	public final static int RESULT_SUCCESS = 0;
	
	/**
	 * 操作→ 忙
	 */
	public final static int ERR_BUSY = -1;
	
	/**
	 * 操作→ 公共错误，参数非法
	 */
	public final static int ERR_INVALID_PARAM = -2; 
	
	/**
	 * 操作→ 未打开
	 */
	public final static int ERR_NOT_OPENED = -3;
	
	/**
	 * 数据交换→ 忙
	 */
	public final static int ERR_EXCHANGE_BUSY = -1;
	
	/**
	 * 数据交换→ 失败
	 */
	public final static int ERR_EXCHANGE_FAILED = -2;
	
	/**
	 * 操作→ 设备断开连接
	 */
	public final static int ERR_DISCONNECTED = -4;
	
	/**
	 * 取消→ 忙
	 */
	public final static int ERR_CANCEL_BUSY = -1;
	
	/**
	 * 取消→ 正在取消中
	 */
	public final static int ERR_CANCEL_PENDING = -3;
	
	public final static int ERR_NOT_READY = 3;
	
	public final static int ERR_BAD_ARGUMENT = 4;
	
	public final static int ERR_SEND_FAILED = 5;
	
	public final static int ERR_RECV_FAILED = 6;
	
	public final static int ERR_TIMEOUT = 7;
	
	public final static int ERR_UNKNOWN = 8;
	
	public final static int ERR_OTHER = 9;
	
	public final static int ERR_NO_RESPONSE = 10;
	
	public final static int ERR_DEVICE_FAILED = 11;
	
	/**
	 * 操作→ 取消成功，错误消息：取消成功提示
	 */
	public final static int ERR_CANCELED = 12;
	
	/**
	 * 操作→ 取消失败，错误消息：取消失败提示
	 */
	public final static int ERR_ABORTED = 13;
	
	/**
	 * 操作→ 被中断
	 */
	public final static int ERR_INTERRUPTED = 14;
	
	/**
	 * 操作→ 冲突
	 */
	public final static int ERR_CONFLICT = 15;
	
	public final static String CANCEL_SUCCESS_MSG = "Cancel exchange success.";
	public final static String CANCEL_FAILURE_MSG = "Cancel exchange failure.";
	
	private static final String  VERSION     = "2.2.8.0417";
	private static final int     OPEN_TIMEOUT = 15 * 1000;	// ms  
	private static AudioJackManager INSTANCE = null;
	
	private Context       context    = null;
	ControllerBase controller = null;
	ResultListener listener = null;
	/**
	 * True while a thread is blocked in waitForSignal. onParameter and onShutdown act only while
	 * it is set, and notifyWaiters clears it to release the waiter.
	 */
	private boolean       waiting    = false;
	/**
	 * Guards state, mode, opened, timer, listener and the pending lists. Synchronized public
	 * methods take this instance's monitor first and lock second, while controller callbacks take
	 * only lock.
	 */
	Object        lock       = new Object();
	private boolean       opened     = false;
	private Timer         timer      = null;
	private CommAdapter calibrator = null;
	private CalibrateListener calibrateListener = null;
	// NOTE: 在信道繁忙情况下，有可能先收到数据帧，后收到发送帧。
	private List<byte[]> pendingMessages = new ArrayList<>();
	/**
	 * Data frames and progress messages that arrive during STATE_SENDING wait here and in
	 * pendingMessages until onSend confirms the send. pendingData keeps only the latest frame.
	 */
	private List<byte[]> pendingData     = new ArrayList<>();
	/**
	 * In MODE_DUPLEX most state checks are bypassed: exchanges may start in any state, callbacks
	 * dispatch in any state, and neither timeout task acts.
	 */
	ExchangeMode  mode       = ExchangeMode.MODE_DUPLEX;
	ExchangeState state = ExchangeState.STATE_CLOSED;
	ResultDispatcher     resultDispatcher = null;
	private HandlerThread callbackThread = null;
	
	/**
	 * AudioJackManager类的构造器不能被外界调用，由于采用了单例模式<br />
	 * 无法进行子类化，所以本构造器的修饰符设定为private防止从外界直接构造。<br />
	 * 
	 * @see #getInstance(Context)
	 */
	private AudioJackManager(Context ctx)
	{
		context    = ctx;
		controller = new CCommControllerEx();
		// The calibrator reports back through this instance's AdaptEventListener methods, which
		// forward to calibrateListener.
		calibrator = new CommAdapter(controller, context);
		calibrator.setListener(this);
	}
	
	/**
	 * 线程安全：本函数在多线程中可同时进行调用，其可起到互斥同步的作用。此外，由于本类采用了<br> 
	 * 单例模式，因此，在任务中，此函数起到了工厂函数的作用，用于构造实例及返回实例的<br> 
	 * 引用。<br> 
	 * 
	 * @param context - 应用程序上下文对象。当前组件需要此对象以获取部分资源的引用。
	 * @return AudioJackManger的单一实例
	 */
	public static synchronized AudioJackManager getInstance(Context context)
	{
		// Once the instance exists, the context passed to later calls is ignored. A null context
		// before the first creation returns null.
		if (null != INSTANCE)
		{
			return INSTANCE;
		}
		else if (context != null)
		{
			INSTANCE = new AudioJackManager(context);
			return INSTANCE;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 获取版本字串
	 * 
	 * @return 当前SDK版本
	 */
	public static String getVersion()
	{
		return VERSION;
	}
	
	
	/**
	 * 获取已存在的AudioJackManager实例的引用，前提是：此单例对象曾经被成功构造过。<br> 
	 * 线程安全：本函数在多线程中可同时进行调用。
	 * @return 单例对象引用，前提是：此单例对象曾经被成功构造过。
	 */
	public static synchronized AudioJackManager getExistingInstance()
	{
		if (null != INSTANCE)
		{
			return INSTANCE;
		}
		else
		{
			return null;
		}
	}
	
	
    // ========================= override ===============================
	@Override
	public int openDevcie(String macAddress, CommAdaptParam param)
	{
		// Opens in master-slave mode with no result listener. If param is given, its packet goes
		// to controller.init.
		return openWithMode(macAddress, param, null, ExchangeMode.MODE_MASTERSLAVE);
	}
	
	@Override
	public synchronized int openDevice(String macAddress, ResultListener listener, ExchangeMode mode)
	{
		return openWithMode(macAddress, null, listener, mode);
	}
	
	@Override
	public int openDeviceWithSetpin(String macAddress, String pin, ResultListener listener)
	{
		return 0;
	}
	
	@Override
	public int openDeviceWithSetpin(String macAddress, String pin, ResultListener listener, ExchangeMode mode)
	{
		return 0;
	}

	@Override
	public void onLinkConnected()
	{
	}

	@Override
	public void onLinkDisconnected()
	{
	}
	
	@Override
	public void breakOpenProcess()
	{
	}

	@Override
	public synchronized void closeResource()
	{
		controller.release();
		cancelTimeout();
		synchronized (lock)
		{
			opened = false;
			state  = ExchangeState.STATE_CLOSED;
			if (callbackThread != null)
			{
				callbackThread.quit();
				// Joining from the callback thread itself would make it wait on itself for the
				// whole join timeout, so the join is skipped there.
				if (callbackThread.getId() != Thread.currentThread().getId())
				{
					try
					{
						callbackThread.join(THREAD_JOIN_TIMEOUT);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				callbackThread = null;
				resultDispatcher = null;
			}
		}
	}
	
	@Override
	public void downLoad(String appId, DownloadCallback callback)
	{
	}

	@Override
	public boolean isConnected()
	{
		// The device counts as connected when the audio service reports a wired headset plugged
		// in.
		return context != null && ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
	}

	// ========================= override end =========================
	
	// ========================= protocol begin =========================
    
	@Override
	public int openDevice(String macAddress, ResultListener listener)
	{
		return openWithMode(macAddress, null, listener, ExchangeMode.MODE_DUPLEX);
	}
	
	@Override
	public synchronized int openDevice(String macAddress)
	{
		return openDevcie(macAddress, null);
	}
	
	@Override
	public synchronized void closeDevice()
	{
		synchronized (lock)
		{
			// Shutdown is sent only to an active, opened controller, and the wait result is only
			// logged. closeResource runs in every case.
			if (controller.isActive() && opened)
			{
				cancelTimeout();
				controller.shutdown();
				// STATE_CLOSING is set before the wait so that onShutdown, which gets lock only
				// once the wait releases it, recognizes the close.
				state   = ExchangeState.STATE_CLOSING;
				if (!waitForSignal(OPEN_TIMEOUT))
				{
					LogManager.getLogger().write(LOG_FILE_NAME, "closeDevice waitfor timeout...");
				}
			}
			closeResource();
		}
	}
	
	@Override
	public synchronized boolean calibrateCommParameter(String s, CalibrateListener callback)
	{
		// The string argument is not used.
		if (callback == null)
		{
			return false;
		}
		
		calibrateListener = callback;
		return calibrator.startCalibrate();
	}

	@Override
	public synchronized void stopCalibrate()
	{
		calibrator.stopCalibrate();
	}
	
	public synchronized int openWithMode(String macAddress, CommAdaptParam param, ResultListener listener, ExchangeMode mode)
	{
		if (!isConnected())
		{
			// Every failure path calls closeResource, so a failed open leaves no callback thread
			// and ends in STATE_CLOSED.
			closeResource();
			return ERR_DISCONNECTED;
		}
		
		CommPacket cp = null;
		if (null != param)
		{
			cp = param.getData();
		}
		int ret = controller.init(cp, context, this);
		// Init result -6 maps to ERR_BUSY; -5 and any other non-zero value map to
		// ERR_INVALID_PARAM.
		if (ret == -6)
		{
			closeResource();
			return ERR_BUSY;
		}
		else if (ret == -5)
		{
			closeResource();
			return ERR_INVALID_PARAM;
		}
		else if (ret != 0)
		{
			closeResource();
			return ERR_INVALID_PARAM;
		}

		synchronized (lock)
		{
			this.listener = listener;
			this.mode = mode;
			cancelTimeout();
			opened = false;
			// The callback thread and dispatcher are created before connect, so callbacks that
			// arrive during the open already have a dispatcher.
			callbackThread  = new HandlerThread("Robert.AudioJackManager.CallBackThread");
			callbackThread.start();
			resultDispatcher = new ResultDispatcher(this, callbackThread.getLooper());
			
			ret = controller.connect();
			if (ret != 0)
			{
				closeResource();
				return ERR_NOT_OPENED;
			}
			// lock is held from connect until the wait releases it, so a quick onParameter blocks
			// until state is OPENING and waiting is set.
			state   = ExchangeState.STATE_OPENING;
			if (!waitForSignal(OPEN_TIMEOUT))
			{
				LogManager.getLogger().write(LOG_FILE_NAME, "openDevice waitfor timeout...");
			}
			// Success depends on opened, not on the wait result. A parameter frame that lands
			// right at the deadline still opens the device. An onError wakes the wait early with
			// opened false, which gives ERR_NOT_OPENED.
			if (opened)
			{
				state = ExchangeState.STATE_IDLE;
				return 0;
			}
			else
			{
				closeResource();
				return ERR_NOT_OPENED;
			}
		}
	}
	
	@Override
	public synchronized int cancelExchange()
	{
		synchronized (lock)
		{
			if (!controller.isActive() || !opened)
			{
				return ERR_EXCHANGE_FAILED;
			}
			else if (!isConnected())
			{
				return ERR_DISCONNECTED;
			}
			else if (ExchangeMode.MODE_DUPLEX != mode && ExchangeState.STATE_CANCELING == state)
			{
				return ERR_CANCEL_PENDING;
			}
			
			cancelTimeout();
			if (0 == controller.sendCancel())
			{
				state = ExchangeState.STATE_CANCELING;
				// If onCancel does not arrive within EXCHANGE_CANCEL_TIMEOUT, CancelTimeoutTask
				// resets the exchange and reports ERR_ABORTED.
				scheduleTimeout(new CancelTimeoutTask(this), EXCHANGE_CANCEL_TIMEOUT);
				return RESULT_SUCCESS;
			}
			LogManager.getLogger().write(LOG_FILE_NAME, "SendCancel Fail...");
		}
		return ERR_EXCHANGE_FAILED;
	}

	@Override
	public synchronized int exchangeData(List data, long timeout)
	{
		// Reuses the listener stored by the last open or exchange.
		return exchangeData(data, timeout, listener);
	}

	@Override
	public synchronized int exchangeData(List data, long timeout, ResultListener listener)
	{
		synchronized (lock)
		{
			if (!controller.isActive() || !opened)
			{
				return ERR_EXCHANGE_FAILED;
			}
			else if (!isConnected())
			{
				return ERR_DISCONNECTED;
			}
			else if (ExchangeState.STATE_IDLE != state && ExchangeMode.MODE_DUPLEX != mode)
			{
				return ERR_EXCHANGE_BUSY;
			}
			// The new listener replaces the stored one even when the send below fails.
			this.listener = listener;
			cancelTimeout();
			// Buffers left from an earlier exchange are dropped so they cannot be delivered for
			// this one.
			pendingData.clear();
			pendingMessages.clear();
			
			if (0 == controller.send(CodecUtil.listToBytes(data)))
			{
				state   = ExchangeState.STATE_SENDING;
				// A timeout of 5000 fires ReceiveTimeoutTask after 5 s. A timeout of zero or less
				// schedules nothing, so the exchange has no deadline.
				scheduleTimeout(new ReceiveTimeoutTask(this), timeout);
				return RESULT_SUCCESS;
			}
			LogManager.getLogger().write(LOG_FILE_NAME, "SendData Fail...");
		}
		return ERR_EXCHANGE_FAILED;
	}
	
	public synchronized void release()
	{
		closeResource();
	}
	
	// ========================= protocol end =========================

	// ========================= protected begin =======================

	protected void cancelTimeout()
	{
		synchronized (lock)
		{
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
		}
	}
	
	protected void scheduleTimeout(TimerTask task, long timeout)
	{
		synchronized (lock)
		{
			// Each pending timeout gets its own daemon Timer. Scheduling cancels any previous
			// timer first, so at most one timeout task is pending.
			if (task != null && timeout > 0)
			{
				if (timer != null)
				{
					timer.cancel();
				}
				timer = new Timer("Robert.AudioJackManager.Exchange.Timer", true);
				timer.schedule(task, timeout);
			}
		}
	}
	
	protected boolean waitForSignal(long timeout)
	{
		synchronized (lock)
		{
			// lock.wait releases only lock, while the caller's instance monitor stays held, so
			// callbacks, which take only lock, can still run.
			waiting = true;
			long start = System.currentTimeMillis();
			while (true)
			{
				try
				{
					lock.wait(timeout);
					// Elapsed time is checked before the flag, so a wakeup at or after the
					// deadline counts as a timeout. Interrupts and early wakeups without a notify
					// wait again for the full timeout.
					if (System.currentTimeMillis() - start >= timeout)
					{
						waiting = false;
						return false;
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// 等待被 notifyWaiters 唤醒
				if (!waiting)
				{
					return true;
				}
			}
		}
	}
	
	protected void notifyWaiters()
	{
		synchronized (lock)
		{
			waiting = false;
			// notify wakes a single thread. Both callers shown hold the instance monitor, so at
			// most one of them waits at a time.
			lock.notify();
		}
	}
	
	// ========================= protected end =========================

	// ========================= AdaptEventListener begin =================
	
	@Override
	public void onProgress(double rate)
	{
		// Calibration callbacks need the instance monitor, so they wait while a synchronized
		// method, such as an open blocked in waitForSignal, holds it.
		synchronized (this)
		{
			if (calibrateListener != null)
			{
				calibrateListener.onProgress(rate);
			}
		}
	}

	@Override
	public void onComplete(int status, Object exchangeData)
	{
		notifyCalibrate(status, (CommPacket) exchangeData);
	}

	@Override
	public void onError(int errcode, String errmsg)
	{
		int err = ERR_OTHER;
		synchronized (lock)
		{
			switch (errcode)
			{
			// -11 is ignored entirely, without waking a waiter. -3 and -1 keep ERR_OTHER, and
			// unlisted codes become ERR_UNKNOWN.
			case -11:
				return;
			case -10:
				err = ERR_INTERRUPTED;
				break;
			case -9:
				err = ERR_CONFLICT;
				break;
			case -6:
				err = ERR_BUSY;
				break;
			case -5:
				err = ERR_INVALID_PARAM;
				break;
			case -4:
			    err = ERR_NO_RESPONSE;
			    break;
			case -3:
			case -1:
				break;
			case -2:
				err = ERR_SEND_FAILED;
				break;
			default:
				err = ERR_UNKNOWN;
				break;
			}
			// Master-slave reports errors only while sending or receiving, or while canceling;
			// duplex always reports them. In both cases the exchange returns to IDLE.
			if (opened && (ExchangeState.STATE_RECVING == state || ExchangeState.STATE_SENDING == state
					|| (ExchangeState.STATE_CANCELING == state && ExchangeMode.MODE_MASTERSLAVE == mode)
					|| (ExchangeMode.MODE_DUPLEX == mode)))
			{
				cancelTimeout();
				state = ExchangeState.STATE_IDLE;
				if (listener != null)
				{
					LogManager.getLogger().write(LOG_FILE_NAME, "onError : onError [" + err + "] " + errmsg);
					if (resultDispatcher != null)
					{
						resultDispatcher.dispatchError(err, errmsg, listener);
					}
				}
			}
			// Any handled error wakes a blocked open or close early.
			notifyWaiters();
		}
	}

	@Override
	public void onInfo(String msg, Object exchangeData)
	{
		notifyCalibrateInfo(msg, (CommPacket) exchangeData);
	}
	
	public void notifyCalibrate(int status, CommPacket exchangeData)
	{
		synchronized (this)
		{
			if (calibrateListener != null)
			{
			    // The packet is wrapped as a TYPE_AUDIOJACK parameter, which stores its own copy
			    // of the packet.
			    calibrateListener.onComplete(status, new CommAdaptParam(exchangeData, AdapterType.TYPE_AUDIOJACK));
			}
		}
	}
	
	public void notifyCalibrateInfo(String msg, CommPacket exchangeData)
	{
		synchronized (this)
		{
			if (calibrateListener != null)
			{
			    // Only the text is forwarded; the packet is dropped.
			    calibrateListener.onInfo(msg);
			}
		}
	}

	@Override
	public void onParameter(byte[] ackparam)
	{
		synchronized (lock)
		{
			// Accepted only while an open is waiting, so a parameter frame that arrives after an
			// open timed out does nothing.
			if (waiting && ExchangeState.STATE_OPENING == state)
			{
				cancelTimeout();
				opened = true;
				LogManager.getLogger().write(LOG_FILE_NAME, "onParameter : open success");
				notifyWaiters();
			}
		}
	}

	@Override
	public void onSend(byte data)
	{
		synchronized (lock)
		{
			if (data == 0x44) // 0x44 表示发送成功
			{
				// In master-slave mode the acknowledgement counts only during SENDING. Other
				// acknowledgement values are ignored.
				if (ExchangeState.STATE_SENDING == state || ExchangeMode.MODE_DUPLEX == mode)
				{
				     state = ExchangeState.STATE_RECVING;
					if (listener != null)
					{
						LogManager.getLogger().write(LOG_FILE_NAME, "onSend : onSendOK");

						if (null != resultDispatcher)
						{
							resultDispatcher.dispatchSendOk(listener);
						}

						// Buffered messages go out first, in arrival order, then the buffered data
						// frame, which ends the exchange in IDLE. Example: two messages and one
						// frame buffered give sendOk, progress, progress, receive. Buffers are
						// flushed only when a listener is set.
						if (pendingMessages.size() > 0)
						{
							LogManager.getLogger().write(LOG_FILE_NAME, "onSend : onProgress = " + pendingMessages.size());
							if (null != resultDispatcher)
							{
								for (int i = 0; i < pendingMessages.size(); ++i)
								{
									resultDispatcher.dispatchProgress(pendingMessages.get(i), listener);
								}
							}
							pendingMessages.clear();
						}
						if (pendingData.size() > 0)
						{
							cancelTimeout();
							state = ExchangeState.STATE_IDLE;
							LogManager.getLogger().write(LOG_FILE_NAME, "onSend : onReceive = " + pendingData.size());
							if (null != resultDispatcher)
							{
								resultDispatcher.dispatchReceive(pendingData.get(pendingData.size() - 1), listener);
							}
							pendingData.clear();
						}
					}
				}
			}
		}
	}

	@Override
	public void onData(byte[] data)
	{
		synchronized (lock)
		{
			// A data frame ends the exchange. In master-slave mode it counts only while receiving.
			if (ExchangeState.STATE_RECVING == state || ExchangeMode.MODE_DUPLEX == mode)
			{
				cancelTimeout();
				state = ExchangeState.STATE_IDLE;
				if (listener != null)
				{
					LogManager.getLogger().write(LOG_FILE_NAME, "onData : onReceive = " + data.length);
					if (resultDispatcher != null)
					{
						resultDispatcher.dispatchReceive(data, listener);
					}
				}
			}
			else if (ExchangeState.STATE_SENDING == state)
			{
				// The data frame overtook the send acknowledgement, so it is held until onSend and
				// only the latest is kept. In any other state the frame is dropped.
				pendingData.clear();
				pendingData.add(data);
				LogManager.getLogger().write(LOG_FILE_NAME, "onData : sending but recv data,then add to dataList");
			}
		}
	}

	@Override
	public void onCancel(byte[] data)
	{
		synchronized (lock)
		{
			// A cancel reply that comes outside CANCELING, for example after CancelTimeoutTask
			// fired, is ignored.
			if (ExchangeState.STATE_CANCELING == state)
			{
				cancelTimeout();
				state = ExchangeState.STATE_IDLE;
				if (listener != null)
				{
					LogManager.getLogger().write(LOG_FILE_NAME, "onCancel : onError cancel success.");
					if (resultDispatcher != null)
					{
						resultDispatcher.dispatchError(ERR_CANCELED, CANCEL_SUCCESS_MSG, listener);
					}
				}
			}
		}
	}

	@Override
	public void onShutdown(byte[] data)
	{
		synchronized (lock)
		{
			// The shutdown reply is accepted only while a close is waiting for it.
			if (waiting && ExchangeState.STATE_CLOSING == state)
			{
				cancelTimeout();
				state = ExchangeState.STATE_CLOSED;
				LogManager.getLogger().write(LOG_FILE_NAME, "onShutdown : close success");
				notifyWaiters();
			}
		}
	}

	@Override
	public void onMessage(byte[] rawData)
	{
		synchronized (lock)
		{
			// Progress messages do not change state. During SENDING they are buffered; in other
			// master-slave states they are dropped.
			if (ExchangeState.STATE_RECVING == state || ExchangeMode.MODE_DUPLEX == mode)
			{
				if (listener != null)
				{
					if (resultDispatcher != null)
					{
						resultDispatcher.dispatchProgress(rawData, listener);
					}
				}
			}
			else if (ExchangeState.STATE_SENDING == state)
			{
				pendingMessages.add(rawData);
				LogManager.getLogger().write(LOG_FILE_NAME, "onData : sending but recv message,then add to messageList = " + pendingMessages.size());
			}
		}
	}

	public synchronized LogWriter getLogger()
	{
		return LogManager.getLogger();
	}
	// ========================= AdaptEventListener end =================
}
