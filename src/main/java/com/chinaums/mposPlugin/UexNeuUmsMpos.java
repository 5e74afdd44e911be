/*
 * Bridges a web page to UmsMposManager. Each public method takes the page's string array and
 * checks its length, then copies positional arguments into a Bundle under fixed keys and starts
 * the matching operation with its own listener. Each listener turns the result Bundle into JSON
 * and escapes it for a single-quoted JS string. It then hands onCallback a script that calls the
 * page function named by the matching cb constant only when that function is truthy. When an array
 * is too short, the call is only logged, and no callback reaches the page.
 */
package com.chinaums.mposPlugin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.chinaums.mpos.activity.UmsMposManager;
import com.chinaums.mpos.app.UmsMposContext;
import com.chinaums.mpos.callback.MposCallback;

import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.universalex.EUExBase;

public class UexNeuUmsMpos extends EUExBase {

	/**
	 * Values the page passes to init; they map to context types 2 for phone and 1 for pad.
	 */
	public final static String TYPE_PAD = "1";
	public final static String TYPE_PHONE = "2";
	
	/**
	 * Each constant is the dotted JS name that one listener calls back.
	 */
	public static final String cbSetupDevice = "uexNeuUmsMpos.cbSetupDevice";
	public static final String cbPay = "uexNeuUmsMpos.cbPay";
	public static final String cbQueryOrderInfo = "uexNeuUmsMpos.cbQueryOrderInfo";
	public static final String cbSignOrder = "uexNeuUmsMpos.cbSignOrder";
	public static final String cbRevocatonOrder = "uexNeuUmsMpos.cbRevocatonOrder";
	public static final String cbPrintBill = "uexNeuUmsMpos.cbPrintBill";
	public static final String cbGetDeviceId = "uexNeuUmsMpos.cbGetDeviceId";
	public static final String cbPreAuth = "uexNeuUmsMpos.cbPreAuth";
	public static final String cbPreAuthFin = "uexNeuUmsMpos.cbPreAuthFin";
	public static final String cbPreAuthCancel = "uexNeuUmsMpos.cbPreAuthCancel";
	public static final String cbPreAuthFinCancel = "uexNeuUmsMpos.cbPreAuthFinCancel";
	public static final String cbCheckCurrentEnv = "uexNeuUmsMpos.cbCheckCurrentEnv";
	
	private final String TAG = "uexNeuUmsMpos";
	/**
	 * Singleton manager shared by every operation of this plugin.
	 */
	private UmsMposManager entrance;

	public UexNeuUmsMpos(Context context, EBrowserView inParent) {
		super(context, inParent);
		entrance = UmsMposManager.getInstance();
	}

	@Override
	protected boolean clean() {
		return false;
	}

	/**
	 * 转义后放入单引号括起的 js 字符串中
	 */
	private static String quoteForJs(String s) {
		// Backslashes are doubled first so that the backslashes added before quotes are not
		// doubled again. For example, a\"b'c becomes a\\"b\'c, which the JS parser reads back as
		// a\"b'c.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 设置设备类型: 平板电脑/手机
	 */
	public void init(String[] parm) {
		// An empty array is logged. A first value other than "1" or "2" falls through every
		// branch, so nothing is initialized.
		if (parm.length < 1) {
			Log.e(TAG, "init 参数缺失！");
		}else if (TYPE_PHONE.equals(parm[0])){
			UmsMposContext.getInstance().init(mContext, 2);
		}else if (TYPE_PAD.equals(parm[0])){
			UmsMposContext.getInstance().init(mContext, 1);
		}
	}

	/**
	 * 设备初始化
	 */
	public void setupDevice(String[] parm) {
		// Needs billsMID and billsTID at indexes 0 and 1. Elements past the required count are
		// ignored here and in every other method.
		if (parm.length < 2) {
			Log.e(TAG, "setupDevice 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("billsMID", parm[0]);
			arg.putString("billsTID", parm[1]);
			// Only this method catches exceptions from the manager; they are printed, and no
			// callback is sent.
			try {
				entrance.setDevice(mContext, arg, new SetupDeviceResultListener());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 消费
	 */
	public void pay(String[] parm) {
		// Needs 11 arguments, in order: amount, merOrderId, merOrderDesc, billsMID, billsTID,
		// operator, isShowOrderInfo, consumerPhone, salesSlipType, payType and memo.
		if (parm.length < 11) {
			Log.e(TAG, "pay 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("amount", parm[0]);
			arg.putString("merOrderId", parm[1]);
			arg.putString("merOrderDesc", parm[2]);
			arg.putString("billsMID", parm[3]);
			arg.putString("billsTID", parm[4]);
			arg.putString("operator", parm[5]);
			// parseBoolean yields true only for "true" in any case, so "1" or "yes" become false.
			arg.putBoolean("isShowOrderInfo", Boolean.parseBoolean(parm[6]));
			arg.putString("consumerPhone", parm[7]);
			arg.putString("salesSlipType", parm[8]);
			arg.putString("payType", parm[9]);
			arg.putString("memo", parm[10]);
			// With no try/catch, an exception from the manager reaches the page's caller.
			entrance.pay(mContext, arg, new PayListner());
		}
	}

	/**
	 * 交易查询
	 */
	public void queryOrderInfo(String[] parm) {
		// Takes orderId, merOrderId, billsMID and billsTID in that order.
		if (parm.length < 4) {
			Log.e(TAG, "queryOrderInfo 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("orderId", parm[0]);
			arg.putString("merOrderId", parm[1]);
			arg.putString("billsMID", parm[2]);
			arg.putString("billsTID", parm[3]);
			entrance.queryOrderInfo(mContext, arg, new QueryOrderResultListener());
		}
	}

	/**
	 * 签名
	 */
	public void signOrder(String[] parm) {
		// Signing takes orderId, billsMID, billsTID and salesSlipType, with no merOrderId.
		if (parm.length < 4) {
			Log.e(TAG, "signOrder 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("orderId", parm[0]);
			arg.putString("billsMID", parm[1]);
			arg.putString("billsTID", parm[2]);
			arg.putString("salesSlipType", parm[3]);
			entrance.showTransactionInfoAndSign(mContext, arg, new SignOrderResultListener());
		}
	}

	/**
	 * 撤销
	 */
	public void revocatonOrder(String[] parm) {
		// Same layout as the query, plus salesSlipType at index 4.
		if (parm.length < 5) {
			Log.e(TAG, "revocatonOrder 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("orderId", parm[0]);
			arg.putString("merOrderId", parm[1]);
			arg.putString("billsMID", parm[2]);
			arg.putString("billsTID", parm[3]);
			arg.putString("salesSlipType", parm[4]);
			entrance.cancelTransaction(mContext, arg, new VoidOrderResultListener());
		}
	}

	public void printBill(String[] parm) {
		// Passes the page's message text at index 2 unchanged to the printer call.
		if (parm.length < 3) {
			Log.e(TAG, "printBill 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("billsMID", parm[0]);
			arg.putString("billsTID", parm[1]);
			arg.putString("message", parm[2]);
			entrance.printBill(mContext, arg, new PrintBillListener());
		}
	}

	public void getDeviceId(String[] parm) {
		if (parm.length < 2) {
			Log.e(TAG, "getDeviceId 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("billsMID", parm[0]);
			arg.putString("billsTID", parm[1]);
			entrance.getDeviceId(mContext, arg, new GetDeviceIdResultListener());
		}
	}

	public void preAuth(String[] parm) {
		// Same 11-slot layout as pay, except index 6 is stored as the string isSupportDebitCard
		// instead of a parsed boolean.
		if (parm.length < 11) {
			Log.e(TAG, "preAuth 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("amount", parm[0]);
			arg.putString("merOrderId", parm[1]);
			arg.putString("merOrderDesc", parm[2]);
			arg.putString("billsMID", parm[3]);
			arg.putString("billsTID", parm[4]);
			arg.putString("operator", parm[5]);
			arg.putString("isSupportDebitCard", parm[6]);
			arg.putString("consumerPhone", parm[7]);
			arg.putString("salesSlipType", parm[8]);
			arg.putString("payType", parm[9]);
			arg.putString("memo", parm[10]);
			entrance.preAuth(mContext, arg, new PreAuthResultListener());
		}
	}

	public void preAuthFin(String[] parm) {
		// Completion reads finAmount at index 0, and the original order id and authorization
		// number at indexes 3 and 4.
		if (parm.length < 9) {
			Log.e(TAG, "preAuthFin 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("finAmount", parm[0]);
			arg.putString("merOrderId", parm[1]);
			arg.putString("merOrderDesc", parm[2]);
			arg.putString("originOrderId", parm[3]);
			arg.putString("originAuthNo", parm[4]);
			arg.putString("billsMID", parm[5]);
			arg.putString("billsTID", parm[6]);
			arg.putString("operator", parm[7]);
			arg.putString("memo", parm[8]);
			entrance.preAuthFin(mContext, arg, new PreAuthCompleteResultListener());
		}
	}

	public void preAuthCancel(String[] parm) {
		// Uses the same 7-argument layout as preAuthFinCancel; the two differ only in the manager
		// call and callback.
		if (parm.length < 7) {
			Log.e(TAG, "preAuthCancel 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("originOrderId", parm[0]);
			arg.putString("originMerOrderId", parm[1]);
			arg.putString("originAuthNo", parm[2]);
			arg.putString("billsMID", parm[3]);
			arg.putString("billsTID", parm[4]);
			arg.putString("operator", parm[5]);
			arg.putString("memo", parm[6]);
			entrance.preAuthCancel(mContext, arg, new PreAuthCancelResultListener());
		}
	}

	public void preAuthFinCancel(String[] parm) {
		if (parm.length < 7) {
			Log.e(TAG, "preAuthFinCancel 参数缺失！");
		} else {
			Bundle arg = new Bundle();
			arg.putString("originOrderId", parm[0]);
			arg.putString("originMerOrderId", parm[1]);
			arg.putString("originAuthNo", parm[2]);
			arg.putString("billsMID", parm[3]);
			arg.putString("billsTID", parm[4]);
			arg.putString("operator", parm[5]);
			arg.putString("memo", parm[6]);
			entrance.preAuthFinCancel(mContext, arg, new PreAuthFinCancelResultListener());
		}
	}
	
	/**
	 * Ignores its arguments and sends an empty Bundle.
	 */
	public void checkCurrentEnv(String[] parm) {
		Bundle b = new Bundle();
		entrance.checkCurrentEnv(mContext, b, new VersionType());
	}

	/**
	 * For a result holding key k with value x, the script is
	 * javascript:if(uexNeuUmsMpos.cbSetupDevice){uexNeuUmsMpos.cbSetupDevice('{"k":"x"}');}, and
	 * the other listeners differ only in the name.
	 */
	class SetupDeviceResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbSetupDevice + "){" + cbSetupDevice + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Reports pay results through cbPay.
	 */
	class PayListner implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbPay + "){" + cbPay + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Reports query results through cbQueryOrderInfo.
	 */
	class QueryOrderResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbQueryOrderInfo + "){" + cbQueryOrderInfo + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Reports signing results through cbSignOrder.
	 */
	class SignOrderResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbSignOrder + "){" + cbSignOrder + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Serves revocatonOrder and reports through cbRevocatonOrder.
	 */
	class VoidOrderResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbRevocatonOrder + "){" + cbRevocatonOrder + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Reports printing results through cbPrintBill.
	 */
	class PrintBillListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbPrintBill + "){" + cbPrintBill + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Reports the device id result through cbGetDeviceId.
	 */
	class GetDeviceIdResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbGetDeviceId + "){" + cbGetDeviceId + "('" + receive + "');}";
			onCallback(js);
		}
	}
	
	/**
	 * Reports preAuth results through cbPreAuth.
	 */
	class PreAuthResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbPreAuth + "){" + cbPreAuth + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Serves preAuthFin and reports through cbPreAuthFin.
	 */
	class PreAuthCompleteResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbPreAuthFin + "){" + cbPreAuthFin + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Reports preAuthCancel results through cbPreAuthCancel.
	 */
	class PreAuthCancelResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbPreAuthCancel + "){" + cbPreAuthCancel + "('" + receive + "');}";
			onCallback(js);
		}
	}

	/**
	 * Reports preAuthFinCancel results through cbPreAuthFinCancel.
	 */
	class PreAuthFinCancelResultListener implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbPreAuthFinCancel + "){" + cbPreAuthFinCancel + "('" + receive + "');}";
			onCallback(js);
		}
	}
	
	/**
	 * Serves checkCurrentEnv and reports through cbCheckCurrentEnv.
	 */
	class VersionType implements MposCallback {
		@Override
		public void umsTransactionResult(Bundle result) {
			String receive = quoteForJs(Common.printBundle(result));
			String js = "javascript:if(" + cbCheckCurrentEnv + "){" + cbCheckCurrentEnv + "('" + receive + "');}";
			onCallback(js);
		}
	}
}
