/*
 * Runs each payment call as a small state machine. begin stores the caller's callback and the
 * reader step in waiting, and makes this manager the reader's delegate. send posts requests on one
 * worker thread and hands the parsed answer back on the main thread. Most reader callbacks act
 * only when waiting names their step. finish clears the call, so later reports for it are dropped.
 * A card payment runs order creation, checkCard, the card callback, the pay request and, for IC
 * cards, the reader's transaction result before it finishes.
 */
package com.chinaums.mpos.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.mpos.AppInfo;
import com.chinaums.mpos.MerchantProfile;
import com.chinaums.mpos.app.UmsMposContext;
import com.chinaums.mpos.callback.MposCallback;
import com.chinaums.mpos.net.CreateOrderRequest;
import com.chinaums.mpos.net.OrderQueryRequest;
import com.chinaums.mpos.net.OrderResponse;
import com.chinaums.mpos.net.SignInResponse;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.mpos.net.base.PayRequest;
import com.chinaums.mpos.net.base.PayResponse;
import com.chinaums.umsswipe.api.UMSSwipeBasic.CheckCardResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PINResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PbocOption;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PrintInfoResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionType;
import com.chinaums.umsswipe.api.UMSSwipeICC;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The payment facade the plug-in calls. Requests go as JSON to the payment server that the
 * settings name, on a worker thread; the card reader reports to this manager as its delegate.
 * One call is served at a time: its callback gets a Bundle with resultStatus "success" and the
 * call's fields, or "fail" and resultInfo.
 */
public class UmsMposManager implements UMSSwipeICCDelegate {
	/**
	 * Created eagerly; every caller shares this one manager and its per-call state.
	 */
	private static final UmsMposManager instance = new UmsMposManager();

	private final Gson gson = new Gson();
	/**
	 * A single thread keeps server requests in the order they were sent.
	 */
	private final ExecutorService network = Executors.newSingleThreadExecutor();
	/**
	 * Server answers and network failures are posted here, so they are handled on the main thread.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Random random = new Random();

	/**
	 * The caller's callback for the running call; it is null once finish has delivered a result.
	 */
	private MposCallback pending;
	/** The reader step the pending call waits for: setup, pay, print or deviceId. */
	private String waiting;
	/**
	 * The reader's id from its last getKsn answer, used for sign-in and put into the result
	 * Bundles.
	 */
	private String deviceId;
	/**
	 * The order opened for the card payment in progress; payWithCard reads its ids.
	 */
	private OrderResponse order;
	/**
	 * saleType, msgType and isSupportDebitCard are set per call and copied into each PayRequest by
	 * payRequest.
	 */
	private String saleType;
	private String msgType;
	private String isSupportDebitCard;
	/**
	 * How the current card was read; it decides in payWithCard whether the server answer alone
	 * ends the call.
	 */
	private CheckCardResult cardResult;
	/**
	 * Collects the card fields from checkCard and from the online request; it is replaced for each
	 * card transaction.
	 */
	private Hashtable card;
	/**
	 * The pay answer for an IC card, held until the reader reports its transaction result, then
	 * cleared.
	 */
	private PayResponse payResult;

	public static UmsMposManager getInstance() {
		return instance;
	}

	private UMSSwipeICC swipe() {
		return UmsMposContext.getInstance().getSwipe();
	}

	private Bundle result(String status, String info) {
		Bundle bundle = new Bundle();
		bundle.putString("resultStatus", status);
		if (info != null) {
			bundle.putString("resultInfo", info);
		}
		return bundle;
	}

	private void finish(Bundle result) {
		// pending and waiting are cleared before the callback runs, so a callback that starts a
		// new call is not wiped out, and late reader reports for the old call find nothing
		// waiting.
		MposCallback callback = pending;
		pending = null;
		waiting = null;
		if (callback != null) {
			callback.umsTransactionResult(result);
		}
	}

	private void fail(String info) {
		finish(result("fail", info));
	}

	/** Every primitive field of a server response, by its JSON name; lists as JSON text. */
	private Bundle success(BaseResponse response) {
		// Gson leaves null fields out by default, so a field the server did not send is absent
		// from the Bundle rather than null; numbers and booleans become their string form.
		Bundle bundle = result("success", null);
		for (Map.Entry<String, JsonElement> field : gson.toJsonTree(response).getAsJsonObject().entrySet()) {
			JsonElement value = field.getValue();
			bundle.putString(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
		}
		return bundle;
	}

	/**
	 * Takes the call, or refuses it when init has not set the context, or when it needs a signed-in
	 * terminal and there is none.
	 */
	private boolean begin(MposCallback callback, String step, boolean signedIn) {
		// These refusals answer the callback directly and leave any pending call as it was.
		if (!UmsMposContext.getInstance().isInitialized()) {
			callback.umsTransactionResult(result("fail", "未初始化，请先调用init"));
			return false;
		}
		// A customer id is set only when setupDevice's sign-in succeeds, so it marks a signed-in
		// terminal.
		if (signedIn && MerchantProfile.getCustomerId() == null) {
			callback.umsTransactionResult(result("fail", "设备未签到，请先调用setupDevice"));
			return false;
		}
		pending = callback;
		waiting = step;
		// Set on each call, so the reader's reports come to this manager whatever delegate it had
		// before.
		swipe().setUMSSwipeDelegate(this);
		return true;
	}

	/** The server's failure message, or null when it reports none. */
	private static String error(BaseResponse response) {
		try {
			// A RuntimeException from the response's own checks counts as a failure, with its
			// message as the failure text.
			return response.hasError() ? response.getErrorMsg() : null;
		} catch (RuntimeException e) {
			return e.getMessage();
		}
	}

	/** Whether the response is a success; a failure ends the call with the server's message. */
	private boolean ok(BaseResponse response) {
		String error = error(response);
		if (error != null) {
			fail(error);
		}
		return error == null;
	}

	private <T extends BaseResponse> T post(BaseRequest request, Class<T> type) throws IOException {
		// The function code is appended to the server.url setting; a CreateOrderRequest, for
		// example, posts to that value followed by 81020001.
		URL url = new URL(UmsMposContext.getSetting("server.url") + request.getFunctionCode());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		// The body is written and closed before the response is read. HttpURLConnection's
		// getInputStream throws IOException on an HTTP error status, which send reports as a
		// network failure.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request.toJsonString().getBytes(StandardCharsets.UTF_8));
		}
		try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return gson.fromJson(in, type);
		} finally {
			connection.disconnect();
		}
	}

	/** Sends the request on the worker thread and hands the answer to then on the main thread. */
	private <T extends BaseResponse> void send(BaseRequest request, Class<T> type, Consumer<T> then) {
		// An incomplete request ends the call at once, before any work reaches the worker thread.
		if (!request.validate()) {
			fail("交易信息不完整");
			return;
		}
		network.execute(() -> {
			try {
				T response = post(request, type);
				// The answer and the failure are both posted to the main thread, so then and fail
				// never run on the worker.
				main.post(() -> then.accept(response));
			} catch (IOException e) {
				main.post(() -> fail("网络连接失败: " + e.getMessage()));
			}
		});
	}

	private CreateOrderRequest orderRequest(Bundle args, String amount) {
		CreateOrderRequest request = new CreateOrderRequest();
		request.amount = amount;
		request.merOrderId = args.getString("merOrderId");
		request.merOrderDesc = args.getString("merOrderDesc");
		request.operator = args.getString("operator");
		request.consumerPhone = args.getString("consumerPhone");
		request.salesSlipType = args.getString("salesSlipType");
		request.payType = args.getString("payType");
		request.memo = args.getString("memo");
		// A reference transaction may name its origin as originOrderId or, when that is missing,
		// as orderId.
		request.originOrderId = args.getString("originOrderId", args.getString("orderId"));
		request.originAuthNo = args.getString("originAuthNo");
		return request;
	}

	private PayRequest payRequest(String orderId, String merOrderId) {
		PayRequest request = new PayRequest();
		request.orderId = orderId;
		request.merOrderId = merOrderId;
		request.msgType = msgType;
		request.saleType = saleType;
		request.isSupportDebitCard = isSupportDebitCard;
		return request;
	}

	/** Opens an order and reads a card for it: pay and pre-authorisation. */
	private void cardTransaction(Bundle args, MposCallback callback, String sale, String message, PbocOption option) {
		// The step is pay from the start, so card callbacks are accepted once the order answer has
		// started the card check.
		if (!begin(callback, "pay", true)) {
			return;
		}
		saleType = sale;
		msgType = message;
		isSupportDebitCard = args.getString("isSupportDebitCard", "");
		// A fresh table, so fields of an earlier card do not carry into this payment.
		card = new Hashtable();
		send(orderRequest(args, args.getString("amount")), OrderResponse.class, response -> {
			if (ok(response)) {
				order = response;
				// Setting bit 28 makes the hex string 8 digits long: nextInt() of 5 gives
				// 0x10000005, or "10000005", and a negative value is already 8 digits.
				String trackRandom = Integer.toHexString(random.nextInt() | 0x10000000);
				// The order id serves as both the orderId and the authCode for the reader; the
				// time comes from the local clock.
				swipe().checkCard(order.orderId, trackRandom, order.orderId, option, TransactionType.GOODS, 60,
						new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), order.amount);
			}
		});
	}

	/** A transaction on an earlier order, by its reference: completion, cancels and void. */
	private void referenceTransaction(Bundle args, MposCallback callback, String sale, String message, String amount) {
		// No reader step is set: waiting stays null, so reader callbacks, onError included, are
		// ignored during these server-only calls.
		if (!begin(callback, null, true)) {
			return;
		}
		saleType = sale;
		msgType = message;
		isSupportDebitCard = "";
		// Two requests in sequence: a new order that names the origin, then a pay request on the
		// new order's ids. Either failure ends the call.
		send(orderRequest(args, amount), OrderResponse.class, opened -> {
			if (ok(opened)) {
				send(payRequest(opened.orderId, opened.merOrderId), PayResponse.class, paid -> {
					if (ok(paid)) {
						finish(success(paid));
					}
				});
			}
		});
	}

	/** Sends the card's data to the server; an IC card then finishes its online step with the answer. */
	private void payWithCard() {
		PayRequest request = payRequest(order.orderId, order.merOrderId);
		// The enum name, such as MCR or ICC, tells the server how the card was read.
		request.processCardCode = cardResult.name();
		request.authData = (String) card.get("authData");
		request.trackKsn = (String) card.get("trackKsn");
		request.icCardData = (String) card.get("icData");
		request.icCardDataKsn = (String) card.get("pbocKsn");
		request.icCardSn = (String) card.get("cardSeqNum");
		request.pinKsn = (String) card.get("pinKsn");
		send(request, PayResponse.class, response -> {
			// Stored before the branch, so onReturnTransactionResult can later finish an IC
			// payment with it.
			payResult = response;
			// Any read other than ICC, QPASS included, is finished by the server's answer alone.
			if (cardResult != CheckCardResult.ICC) {
				if (ok(response)) {
					finish(success(response));
				}
				return;
			}
			Hashtable answer = new Hashtable();
			// The card gets 00 when the server reported no failure and the server's error code
			// otherwise. The call then waits for onReturnTransactionResult.
			answer.put("authRespCode", error(response) == null ? "00" : response.getErrorCode());
			swipe().sendOnlineProcessResult(answer);
		});
	}

	public void setDevice(Context context, Bundle args, MposCallback callback) {
		if (begin(callback, "setup", false)) {
			// The merchant and terminal are recorded before the reader connects, whether or not
			// sign-in later succeeds.
			MerchantProfile.setMerchant(args.getString("billsMID"), args.getString("billsTID"));
			// The flow goes on in onDeviceConnected, then onReturnKsn and the sign-in request.
			swipe().startBluetooth(null, null);
		}
	}

	public void pay(Context context, Bundle args, MposCallback callback) {
		cardTransaction(args, callback, "SALE", "0200", PbocOption.ONLINE_PAY);
	}

	public void preAuth(Context context, Bundle args, MposCallback callback) {
		cardTransaction(args, callback, "PREAUTH", "0100", PbocOption.AUTHORIZATION);
	}

	public void preAuthFin(Context context, Bundle args, MposCallback callback) {
		// Only completion sends an amount, taken from finAmount; the cancels and the void send
		// none.
		referenceTransaction(args, callback, "PREAUTH_COMPLETE", "0200", args.getString("finAmount"));
	}

	public void preAuthCancel(Context context, Bundle args, MposCallback callback) {
		referenceTransaction(args, callback, "PREAUTH_CANCEL", "0100", null);
	}

	public void preAuthFinCancel(Context context, Bundle args, MposCallback callback) {
		referenceTransaction(args, callback, "PREAUTH_COMPLETE_CANCEL", "0200", null);
	}

	public void cancelTransaction(Context context, Bundle args, MposCallback callback) {
		referenceTransaction(args, callback, "VOID", "0200", null);
	}

	private void lookUp(String function, Bundle args, MposCallback callback) {
		if (begin(callback, null, true)) {
			OrderQueryRequest request = new OrderQueryRequest(function);
			request.orderId = args.getString("orderId");
			request.merOrderId = args.getString("merOrderId");
			request.salesSlipType = args.getString("salesSlipType");
			send(request, OrderResponse.class, response -> {
				if (ok(response)) {
					finish(success(response));
				}
			});
		}
	}

	public void queryOrderInfo(Context context, Bundle args, MposCallback callback) {
		lookUp(OrderQueryRequest.QUERY, args, callback);
	}

	public void showTransactionInfoAndSign(Context context, Bundle args, MposCallback callback) {
		lookUp(OrderQueryRequest.SIGN, args, callback);
	}

	public void printBill(Context context, Bundle args, MposCallback callback) {
		if (begin(callback, "print", false)) {
			// One page holding the caller's message text; the answer arrives in
			// onReturnPrintInfoResult.
			swipe().printInfo(1, args.getString("message"));
		}
	}

	public void getDeviceId(Context context, Bundle args, MposCallback callback) {
		if (begin(callback, "deviceId", false)) {
			// The id arrives in onReturnKsn, which finishes this call.
			swipe().getKsn();
		}
	}

	/**
	 * Needs neither init nor a pending call and leaves the running call alone; a setting missing
	 * from the file is null in the Bundle.
	 */
	public void checkCurrentEnv(Context context, Bundle args, MposCallback callback) {
		Bundle result = result("success", null);
		result.putString("env", UmsMposContext.getSetting("server.env"));
		result.putString("server", UmsMposContext.getSetting("server.url"));
		result.putString("version", AppInfo.getVersion());
		callback.umsTransactionResult(result);
	}

	@Override
	public void onDeviceConnected() {
		if ("setup".equals(waiting)) {
			// Only a setup call asks for the KSN on connect; a connection at any other time does
			// nothing.
			swipe().getKsn();
		}
	}

	@Override
	public void onReturnKsn(Hashtable ksn) {
		// Stored on every KSN answer, even one that no call is waiting for.
		deviceId = (String) ksn.get("deviceId");
		if ("deviceId".equals(waiting)) {
			Bundle result = result("success", null);
			result.putString("deviceId", deviceId);
			finish(result);
		} else if ("setup".equals(waiting)) {
			// A successful sign-in records the customer and contact, which lets later calls pass
			// begin's signed-in check.
			OrderQueryRequest request = new OrderQueryRequest(OrderQueryRequest.SIGN_IN);
			request.deviceId = deviceId;
			send(request, SignInResponse.class, response -> {
				if (ok(response)) {
					MerchantProfile.setCustomer(response.customerId, response.mobile);
					Bundle result = result("success", null);
					result.putString("deviceId", deviceId);
					result.putString("merchantName", response.merchantName);
					finish(result);
				}
			});
		}
	}

	@Override
	public void onReturnCheckCardResult(CheckCardResult result, Hashtable data) {
		if (!"pay".equals(waiting)) {
			return;
		}
		// Merged rather than replaced, since onRequestOnlineProcess adds more fields to the same
		// table later.
		card.putAll(data);
		cardResult = result;
		if (result == CheckCardResult.MCR) {
			payWithCard();
		} else if (result != CheckCardResult.ICC && result != CheckCardResult.QPASS) {
			fail("读卡失败: " + result);
		}
	}

	@Override
	public void onRequestOnlineProcess(Hashtable data) {
		if ("pay".equals(waiting)) {
			card.putAll(data);
			payWithCard();
		}
	}

	@Override
	public void onReturnTransactionResult(TransactionResult result, Hashtable data) {
		// payResult is null until the IC pay answer has come, so a result reported before then is
		// ignored.
		if (!"pay".equals(waiting) || payResult == null) {
			return;
		}
		PayResponse response = payResult;
		payResult = null;
		// Approval needs both the reader's APPROVED and a server answer with no failure. Otherwise
		// the server's message takes precedence over the reader's result.
		if (result == TransactionResult.APPROVED && error(response) == null) {
			finish(success(response));
		} else {
			String error = error(response);
			fail(error != null ? error : "交易失败: " + result);
		}
	}

	@Override
	public void onReturnPrintInfoResult(PrintInfoResult result) {
		if ("print".equals(waiting)) {
			finish(result == PrintInfoResult.OK ? result("success", null) : result("fail", "打印失败: " + result));
		}
	}

	@Override
	public void onError(ErrorCode code, String message) {
		// Ends any call waiting on the reader with the reader's message; the error code is not
		// passed on.
		if (waiting != null) {
			fail(message);
		}
	}

	/**
	 * The callbacks from here down take no part in these calls and do nothing.
	 */
	@Override
	public void onDeviceDisconnected() {
	}

	@Override
	public void onReturnCheckDeviceResult(boolean present) {
	}

	@Override
	public void onReturnDeviceInfo(Hashtable info) {
	}

	@Override
	public void onReturnAuthenticateDeviceResult(String authData, String deviceId) {
	}

	@Override
	public void onWaitingForCard() {
	}

	@Override
	public void onReturnPAN(String pan) {
	}

	@Override
	public void onReturnPINResult(PINResult result, String ksn, String pinBlock) {
	}

	@Override
	public void onDisplayText(String text) {
	}

	@Override
	public void onStartPboc() {
	}

	@Override
	public void onRequestSelectApplication(ArrayList applications) {
	}

	@Override
	public void onReturnOfflineInquiry(Hashtable data) {
	}

	@Override
	public void onReturnPowerOnIccResult(boolean ok, String ksn, String atr, int atrLength) {
	}

	@Override
	public void onReturnApduResult(boolean ok, String apdu, int length) {
	}

	@Override
	public void onReturnPowerOffIccResult(boolean ok) {
	}

	@Override
	public void onReturnUpdateAIDResult(boolean ok) {
	}

	@Override
	public void onReturnUpdateRIDResult(boolean ok) {
	}
}
