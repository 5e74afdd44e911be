/*
 * Implements the UMSSwipeICC card-reader interface on top of a bound device service. The
 * constructor resolves and binds the service, pauses the command queue and builds six listeners.
 * startBluetooth resumes the queue and starts a LoginTask; loginService then starts every listener
 * with the returned login id, and stopBluetooth clears the queue and logs out. Most API calls only
 * create a ServiceTask subclass and start it, so their results reach the delegate asynchronously
 * rather than as return values. checkCard fills the shared state (reader flags, transType,
 * transIntent) that the tasks read, and setUMSSwipeDelegate must be called before any path that
 * reports to the delegate.
 */
package com.landicorp.android.umsapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeBasic.CheckCardResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.chinaums.umsswipe.api.UMSSwipeBasic.Operation;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PbocOption;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionType;
import com.chinaums.umsswipe.api.UMSSwipeBasicDelegate;
import com.chinaums.umsswipe.api.UMSSwipeICC;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.landicorp.android.umsapi.service.CardType;
import com.landicorp.android.umsapi.service.HandlerDispatcher;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.EMVL2Handler;
import com.dorsaza.api.listener.IccListener;
import com.dorsaza.api.listener.MagListener;
import com.dorsaza.api.listener.PrinterListener;
import com.dorsaza.api.listener.StateCallback;
import com.dorsaza.api.listener.TransactionCallback;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class NativeSwipeICCServiceDriver implements UMSSwipeICC {
	/**
	 * Reader name passed to getEMVL2Handler when checking AID/RID parameters for an inserted card.
	 */
	private static final String USER_CARD="USERCARD";
	
	UMSSwipeICCDelegate delegate;
	Context context;
	SwipeServiceConnector serviceConnector;
	CardType readerType;
	EMVL2Handler emvHandler;
	
	String orderId;
	String trackRandom;
	private Binder binder;
	boolean rfEnabled;
	boolean magEnabled;
	int rfCardType;
	/**
	 * Set by checkCard from the PBOC option. A value of 9 makes notifyOnlineRequest confirm at
	 * once, and 1 or 14 turn on isSupportEC.
	 */
	int transType;// control the PBOC flow
	private static final String TAG = "[NativeSwipeICCServiceDriver]";
	private List<com.dorsaza.api.listener.CardListener> listeners;
	HandlerDispatcher commandQueue;
	String sessionId;
	boolean icEnabled;
	/**
	 * Static, so every driver instance shares this one flag. When it is set, notifyOnlineRequest
	 * resets it to false and confirms the transaction.
	 */
	static boolean onlineConfirmPending = false;
	String deviceId;
	/**
	 * Which readers the current search uses, chosen per PBOC option in checkCard. AbortReaderTask
	 * aborts only the contactless and magnetic readers whose flag is true.
	 */
	boolean rfReaderActive;
	boolean magReaderActive;
	boolean icReaderActive;
	Intent transIntent; 
	/**
	 * One shared DriverRunnable, so removeCallbacks in checkCard and stopBluetooth can match it by
	 * identity.
	 */
	Runnable activateRfCardTask;
	String lastStatus;
	Intent searchIntent;

	
	private static final boolean logEnabled = true;
	private TransactionCallback transactionListener;
	private com.dorsaza.api.listener.RfListener rfListener;
	private MagListener magListener;
	private StateCallback pinpadListener;
	private IccListener iccListener;
	private PrinterListener printListener;
	
	
	public NativeSwipeICCServiceDriver(Context context)
	{ 
		listeners = new ArrayList<>();
		commandQueue = new HandlerDispatcher();
		icEnabled = true;
		rfEnabled = true;
		magEnabled = true;
		binder = new Binder();
		deviceId = "";
		transType=0;
		lastStatus ="0";
		activateRfCardTask = new DriverRunnable(this);
		// The queue stays paused from here until startBluetooth resumes it.
		commandQueue.pause();
		this.context = context;
		Intent intent = new Intent("com.umsapi.native_device_service");
		ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
		// If no service matches the action, the Intent keeps no explicit component and is handed
		// to the connector as is.
		if (service != null) intent.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
		serviceConnector = new ServiceBindTask(this, context, intent);
		serviceConnector.bind();
		transactionListener = new SwipeTransactionListener(this, context);
		
		magListener = new MagCardListener(this, context);
		rfListener = new RfCardListener(this, context);
		iccListener = new IcCardListener(this, context);
		pinpadListener = new PinpadListener(this, context);
		printListener = new PrintListener(this, context);
		// This list order fixes the order in which loginService starts the listeners and
		// logoutService stops them.
		listeners.add(rfListener);
		listeners.add(iccListener);
		listeners.add(magListener);
		listeners.add(transactionListener);
		listeners.add(pinpadListener);
		listeners.add(printListener);
		
	}


	

	final void loginService(DeviceService deviceService)
		throws RemoteException
	{
		Intent intent =(new Intent()).putExtra("apiMode","phone");
		// On success the login id is read back from the same Intent object that was sent, and each
		// listener is started with it before the delegate hears onDeviceConnected. On failure
		// COMM_ERROR is reported and no listener is started.
		if(deviceService.login(intent, binder))
		{
			String loginId = intent.getStringExtra("loginId");
			
			for (Iterator<com.dorsaza.api.listener.CardListener> iterator = listeners.iterator(); iterator.hasNext();) {
				iterator.next().start(loginId);
			}
			
			delegate.onDeviceConnected();
		} else
		{
			delegate.onError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "\u65E0\u6CD5\u4F7F\u7528\u8BBE\u5907\u670D\u52A1");
		}
		
		
	}

	@Override
	public void setUMSSwipeDelegate(UMSSwipeBasicDelegate basic) {
		// The cast throws ClassCastException unless the delegate also implements
		// UMSSwipeICCDelegate, whose ICC callbacks this class calls.
		delegate = (UMSSwipeICCDelegate)basic;
		
	}
	
	@Override
	public void getDeviceInfo() {
		 // This method and the similar ones below only create and start a task. requireNonNull
		 // throws NullPointerException at once if there is no connector.
		 new GetDeviceInfoTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}

	@Override
	public void checkDevice() {
		// Answers true straight away, without contacting the device service.
		delegate.onReturnCheckDeviceResult(true);
	}

	@Override
	public void getKsn() {
		 new GetKsnTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}

	@Override
	public void requestPIN() {
		 new RequestOnlinePinTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}

	@Override
	public void sendOnlineProcessResult(Hashtable hashtable) {
		 new FinishOnlineTask(this,Objects.requireNonNull(serviceConnector), hashtable).startWithDefaultDelay();
	}


	@Override
	public void sendApdu(String command, int channelId) {
		 // Only the command is handed to the task; channelId is not used.
		 new ExchangeApduTask(this,Objects.requireNonNull(serviceConnector), command).startWithDefaultDelay();
	}

	@Override
	public boolean isDevicePresent() {
		return true;
	}

	@Override
	public void upgradeFirmware(byte firmware[]) {
	}

	@Override
	public void printInfo(int pageCount, String text) {
		 new PrintTask(this,Objects.requireNonNull(serviceConnector), text, pageCount).startWithDefaultDelay();
	}

	@Override
	public void authenticateDevice(String authCode) {
		 new AuthenticateDeviceTask(this,Objects.requireNonNull(serviceConnector), authCode).startWithDefaultDelay();
	}

	@Override
	public void getOfflineTransactions(boolean flag) {
	}

	@Override
	public void getOfflineTransactionInfo(String s) {
	}

	@Override
	public void confirmAllOfflineTransactions() {
	}

	@Override
	public void confirmOfflineTransaction(String s) {
	}

	@Override
	public void startBluetooth(String mac, String uuid) {
		// mac and uuid are not used. A fresh transIntent is created, the queue paused in the
		// constructor is resumed and the service is bound again, and only then is the login task
		// started.
		transIntent = new Intent();
		commandQueue.resume();
		serviceConnector.bind();
		 new LoginTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}

	@Override
	public void stopBluetooth() {
		// Removes the pending card-activation runnable and then the queue's other callbacks and
		// messages before logging out. The logout task starts with a delay of 10 instead of the
		// default.
		commandQueue.removeCallbacks(activateRfCardTask);
		commandQueue.removeCallbacksAndMessages(null);
		 new LogoutTask(this,Objects.requireNonNull(serviceConnector)).start(10);
	}

	@Override
	public void startAudio() {
	}

	@Override
	public void stopAudio() {
	}

	@Override
	public void updateAID(UMSSwipeBasic.Operation operation, String aid) {
		 new UpdateAidTask(this,Objects.requireNonNull(serviceConnector), operation, aid).startWithDefaultDelay();
	}

	@Override
	public void updateRID(UMSSwipeBasic.Operation operation, String rid) {
		 new UpdateRidTask(this,Objects.requireNonNull(serviceConnector), operation, rid).startWithDefaultDelay();
	}

	@Override
	public void powerOffIcc() {
		 new PowerOffIccTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}

	@Override
	public void resetUMSSwipe() {
		// Does nothing while emvHandler is null. A RemoteException becomes a COMM_ERROR through
		// onRemoteException.
		if(emvHandler!= null){
			try {
				emvHandler.abortProcess();
			} catch (RemoteException e) {
				e.printStackTrace();
				onRemoteException();
			}
		}
	}

	@Override
	public void confirmTransaction() {
		// notifyOnlineRequest calls this directly for online inquiries or a pending confirmation.
		// When there is no handler, it does nothing.
		try{
			if (emvHandler!= null) {
				emvHandler.confirmTransaction();
			}
		}catch(RemoteException e){
			e.printStackTrace();
			onRemoteException();
		}
	}
	@Override
	public void selectApplication(int index) {
	}

	@Override
	public void cancelSelectApplication() {
	}

	@Override
	public String getApiVersion() {
		return "LANDI_W280P_UMSSWIPE_LIB_V1.0.0_SERV";
	}
	
	/**
	 * 交易被拒绝（AAC）时返回交易结果
	 * 
	 * @param intent
	 */
	final void notifyAAC(Intent intent) {
		// orderId, pbocKsn and tcData must be present as string extras, because Hashtable.put
		// throws NullPointerException on a null value. mark and cardBalance are optional and are
		// copied only when present.
		Hashtable hashtable = new Hashtable();
		hashtable.put("orderId", intent.getStringExtra("orderId"));
		hashtable.put("pbocKsn", intent.getStringExtra("pbocKsn"));
		hashtable.put("tcData", intent.getStringExtra("tcData"));
		
		if (intent.hasExtra("mark")) {
			hashtable.put("mark", intent.getStringExtra("mark"));
		}
		if (intent.hasExtra("cardBalance")) {
			hashtable.put("cardBalance", intent.getStringExtra("cardBalance"));
		}
		
		delegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED,hashtable);
	}
	
	/**
	 * @param intent
	 */
	final void notifyLastEMVData(Intent intent) {
		// The delegate first hears PENDING_PROCESS with an empty table, whatever the result code
		// turns out to be.
		delegate.onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult.PENDING_PROCESS, new Hashtable());
		// A missing result extra gives -1, which falls to the default branch and reports nothing
		// further. Codes 0 and 64260 go to notifyOfflineSuccess; 1, 2 and 64257 go to
		// notifyReversalRequest along with the code itself; 64258 goes to notifyAAC.
		int result = intent.getIntExtra("result", -1);
		switch(result){
		case 64260:
		case 0:
			notifyOfflineSuccess(intent);
			break;
		case 1:
			notifyReversalRequest(intent, result);
			break;
		case 2:
			notifyReversalRequest(intent, result);
			break;
		case 64257:
			notifyReversalRequest(intent, result);
			break;
		case 64258:
			notifyAAC(intent);
			break;
		default:
			break;
		}
	}

	final void notifyOnlineRequest(Intent intent) {
		// Here the card number is stored under the key maskedPAN. cardSeqNum, pbocKsn, PAN,
		// icData, trackKsn and encTrack2Ex must all be present, since Hashtable refuses null
		// values.
		Hashtable hashtable = new Hashtable();
		Log.d("option" ,"ONARQC");
		
		hashtable.put("cardSeqNum", intent.getStringExtra("cardSeqNum"));
		Log.d("option" , intent.getStringExtra("cardSeqNum")+"  cardSeqNum");
		hashtable.put("pbocKsn", intent.getStringExtra("pbocKsn"));
		Log.d("option" ,intent.getStringExtra("pbocKsn")+"  pbocKsn");
		hashtable.put("maskedPAN", intent.getStringExtra("PAN"));
		Log.d("option" ,intent.getStringExtra("PAN")+"  PAN");
		hashtable.put("pbocKsn", intent.getStringExtra("pbocKsn"));
		Log.d("option" ,intent.getStringExtra("pbocKsn")+"  pbocKsn");
		hashtable.put("icData", intent.getStringExtra("icData"));
		Log.d("option" ,intent.getStringExtra("icData")+"  icData");
		hashtable.put("trackKsn", intent.getStringExtra("trackKsn"));
		Log.d("option" ,intent.getStringExtra("trackKsn")+"  trackKsn");
		hashtable.put("encTrack2Ex", intent.getStringExtra("encTrack2Ex"));
		Log.d("option" ,intent.getStringExtra("encTrack2Ex")+"  encTrack2Ex");
		Log.d("option" ,intent.hasExtra("encPIN")+"  encPIN");
		// 是否需要设置联机密码
		if(intent.hasExtra("encPIN")){
			// pinKsn must come with encPIN, or this put throws NullPointerException.
			hashtable.put("pinKsn", intent.getStringExtra("pinKsn"));
			hashtable.put("encPIN", intent.getStringExtra("encPIN"));
		}
		if (intent.hasExtra("mark")) {
			hashtable.put("mark", intent.getStringExtra("mark"));
		}
		if (intent.hasExtra("cardBalance")) {
			hashtable.put("cardBalance", intent.getStringExtra("cardBalance"));
		}
		
		delegate.onRequestOnlineProcess(hashtable);
			// 联机查询或有待确认时直接确认交易
			if (transType==9||onlineConfirmPending) {
				// 9 is the transType that checkCard sets for ONLINE_INQUIRY. The pending flag is
				// cleared before confirming, so one set flag confirms one request.
				onlineConfirmPending = false;
				confirmTransaction();
			}
			
	}

	/**
	 * Unlike notifyOnlineRequest, this keeps the card number under the key PAN and adds
	 * reversalData when present. The same extras must be non-null. Example: reason 1 reports
	 * DECLINED, while 2 and 64257 from notifyLastEMVData report TERMINATED.
	 */
	private void notifyReversalRequest(Intent intent, int reason) {
		Hashtable hashtable = new Hashtable();
		hashtable.put("cardSeqNum", intent.getStringExtra("cardSeqNum"));
		hashtable.put("pbocKsn", intent.getStringExtra("pbocKsn"));

		hashtable.put("PAN", intent.getStringExtra("PAN"));
		hashtable.put("pbocKsn", intent.getStringExtra("pbocKsn"));
		
		hashtable.put("icData", intent.getStringExtra("icData"));
		hashtable.put("trackKsn", intent.getStringExtra("trackKsn"));	
		hashtable.put("encTrack2Ex", intent.getStringExtra("encTrack2Ex"));
		if (intent.hasExtra("mark")) {
			hashtable.put("mark", intent.getStringExtra("mark"));
		}
		if (intent.hasExtra("cardBalance")) {
			hashtable.put("cardBalance", intent.getStringExtra("cardBalance"));
		}
		
		if(intent.hasExtra("encPIN")){
			hashtable.put("pinKsn", intent.getStringExtra("pinKsn"));
			hashtable.put("encPIN", intent.getStringExtra("encPIN"));
		}
		if (intent.hasExtra("reversalData")) {
			hashtable.put("reversalData", intent.getStringExtra("reversalData"));
		}
		
		
		if (reason == 1) {
			delegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED,hashtable);
		} else {
			delegate.onReturnTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED,hashtable);
		}
	}

	private void notifyOfflineSuccess(Intent intent) {
		
	}
	
	/**
	 * Stops each listener in list order, and only then logs out of the device service.
	 */
	final void logoutService(DeviceService deviceService)
		throws RemoteException
	{
		for (Iterator<com.dorsaza.api.listener.CardListener> iterator = listeners.iterator(); iterator.hasNext();) {
			iterator.next().stop();
		}
		deviceService.logout();
	}
	
	
	/**
	 * Aborts the contactless and magnetic readers through AbortReaderTask and leaves the IC reader
	 * running. The two helpers below start their own tasks in the same way.
	 */
	final void abortReadersExceptIc() {
		new AbortReaderTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}
	
	final void abortReadersExceptMag() {
	     new AbortCardReadersTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}
	
	final void abortReadersExceptRf() {
	     new AbortMagCardReaderTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}

	/**
	 * Resets the per-search state, records the order identifiers, builds transIntent from the
	 * arguments and the PBOC option, then starts StartCardSearchTask. A null option means a
	 * magnetic-only search with no transType, isSupportEC or isSupportPBOCFirst extras.
	 */
	public void checkCard(String orderId, String trackRandom, String authCode, UMSSwipeBasic.PbocOption pbocOption, UMSSwipeBasic.TransactionType transactionType, int timeout, String transactionTime, String amount){
		rfEnabled =true;
		magEnabled =true;
		icEnabled =true;
		lastStatus="0";
		transType=0;
		// Drops any card activation still pending from an earlier search.
		commandQueue.removeCallbacks(activateRfCardTask);
		this.orderId = orderId;
		this.trackRandom = trackRandom;
		// A new Intent on each call, so extras from the previous search do not carry over.
		transIntent =new Intent();

		transIntent.putExtra("orderId", orderId);
		transIntent.putExtra("trackRandom", trackRandom);

		transIntent.putExtra("terminalTime", transactionTime);
		transIntent.putExtra("amount", amount);
		transIntent.putExtra("timeout", timeout);
		transIntent.putExtra("useInnerActivity", true);

		if (pbocOption == null) {
			magReaderActive = true;
			rfReaderActive = false;
			icReaderActive = false;
		} else {
			// 11 is the starting value. ONLINE_CANCEL and AUTHORIZATION_COMPLETE_VOID assign no
			// transType of their own, so they send 11.
			transType = 11;
			switch (pbocOption) {
			// Although listed first, default applies only to options without their own case. It
			// uses the magnetic reader alone with transType 0.
			default:
				magReaderActive = true;
				rfReaderActive = false;
				icReaderActive = false;
				transType = 0;
				break;

			case ONLINE_PAY:
				magReaderActive = true;
				rfReaderActive = true;
				icReaderActive = true;
				transType = 7;
				transIntent.putExtra("9C", "00");
				break;

			case ONLINE_INQUIRY:
				magReaderActive = true;
				rfReaderActive = true;
				icReaderActive = true;
				transType = 9;
				transIntent.putExtra("9C", "31");
				break;

			case ONLINE_CREDIT_FOR_LOAD:
				magReaderActive = false;
				rfReaderActive = false;
				icReaderActive = true;
				transType = 3;
				transIntent.putExtra("9C", "60");
				break;

			case OFFLINE_PAY:
				transType = 0;
				break;

			case OFFLINE_INQUIRY_BALANCE:
				magReaderActive = false;
				rfReaderActive = true;
				icReaderActive = true;
				transIntent.putExtra("9C", "31");
				transIntent.putExtra("isSupportQ", true);
				transType = 1;
				break;

			case OFFLINE_INQUIRY_TRANSACTIONS:
				magReaderActive = false;
				rfReaderActive = true;
				icReaderActive = true;
				transIntent.putExtra("9C", "31");
				transIntent.putExtra("isSupportQ", true);
				transType = 14;
				break;

			case ONLINE_CANCEL:
				magReaderActive = false;
				rfReaderActive = true;
				icReaderActive = true;
				transIntent.putExtra("9C", "20");
				break;

			case GET_TRACK2:
				magReaderActive = true;
				rfReaderActive = false;
				icReaderActive = true;
				transIntent.putExtra("9C", "00");
				transType = 12;
				break;

			case AUTHORIZATION:
				magReaderActive = true;
				rfReaderActive = true;
				icReaderActive = true;
				transType = 10;
				transIntent.putExtra("9C", "03");
				break;

			case AUTHORIZATION_COMPLETE:
				magReaderActive = true;
				rfReaderActive = true;
				icReaderActive = true;
				transType = 12;
				transIntent.putExtra("9C", "00");
				break;

			case AUTHORIZATION_CANCEL:
				magReaderActive = true;
				rfReaderActive = true;
				icReaderActive = true;
				transType = 12;
				transIntent.putExtra("9C", "00");
				break;

			case AUTHORIZATION_SETTLEMENT:
				magReaderActive = true;
				rfReaderActive = true;
				icReaderActive = true;
				transType = 12;
				transIntent.putExtra("9C", "00");
				break;

			case AUTHORIZATION_COMPLETE_VOID:
				magReaderActive = true;
				rfReaderActive = true;
				icReaderActive = true;
				transIntent.putExtra("9C", "20");
				break;

			case ONLINE_OFFLINE_PAY:
				transType = 0;
				break;
			}
			// Example: OFFLINE_INQUIRY_BALANCE sets transType 1, so isSupportEC is true, while
			// ONLINE_PAY sets 7, so it is false. isSupportEC is true only for transType 1 and 14.
			transIntent.putExtra("transType", transType);
			// supportOffline
			if(transType==1||transType==14){
				transIntent.putExtra("isSupportEC", true);	
			}else{
				transIntent.putExtra("isSupportEC", false);
			}

			// Set for every non-null option, whichever case was taken.
			transIntent.putExtra("isSupportPBOCFirst", true);
		}
		// Started only after all the driver state above is set, so the task, which receives the
		// driver, sees this search's values.
		new StartCardSearchTask(this,Objects.requireNonNull(serviceConnector), authCode, orderId, trackRandom).startWithDefaultDelay();
	}

	
	/**
	 * Reports a communication error to the delegate with a fixed message. Each RemoteException
	 * catch in this class calls it.
	 */
	public void onRemoteException()
	{
		delegate.onError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "\u8BBE\u5907\u670D\u52A1\u5F02\u5E38\uff0C\u8BF7\u7A0D\u540E\u91CD\u8BD5...");
	}
	
	public void powerOnIcc() {
		 new PowerOnIccTask(this,Objects.requireNonNull(serviceConnector)).startWithDefaultDelay();
	}

	/**
	 * Unlike the other calls, this answers synchronously by asking the connector for the
	 * inserted-card EMV handler and querying it directly. The local handler shadows the emvHandler
	 * field, which is left unchanged. A RemoteException returns false after the delegate is told.
	 */
	public boolean isAIDRIDExist() {
		boolean isIDExist = false;
		EMVL2Handler emvHandler = serviceConnector.getEMVL2Handler(CardType.CARD_INSERT,USER_CARD);
		try {
			isIDExist = emvHandler.isAIDRIDExist();
		} catch (RemoteException e) {
			e.printStackTrace();
			onRemoteException();
		}
		return isIDExist;
	}

}
