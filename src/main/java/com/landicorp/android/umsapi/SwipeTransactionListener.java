/*
 * Turns EMV transaction callbacks into calls on the driver's delegate. Termination, cancellation
 * and approval become onReturnTransactionResult. Refusals and online requests go to the driver's
 * notifyAAC and notifyOnlineRequest, and the card data becomes a check-card result followed by the
 * PAN. The driver's readerType, set to CARD_INSERT by IcPowerUpTask for contact cards, decides
 * between ICC and QPASS. This listener also updates the driver's deviceId and the static
 * onlineConfirmPending flag.
 */
package com.landicorp.android.umsapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.chinaums.umsswipe.api.UMSSwipeBasic.CheckCardResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionResult;
import com.landicorp.android.umsapi.service.CardType;
import com.dorsaza.api.listener.TransactionCallback;

import java.util.ArrayList;
import java.util.Hashtable;

class SwipeTransactionListener extends TransactionCallback {
    /**
     * Shared driver that supplies the delegate, the EMV handler, the reader type and the session
     * identifiers.
     */
    final NativeSwipeICCServiceDriver driver;

    SwipeTransactionListener(NativeSwipeICCServiceDriver driver, Context context) {
        super(context);
        this.driver = driver;
    }

    // Maps an EMV/qPBOC process result code to a readable message.
    String describeResult(int result) {
        String ret;
        switch (result) {
            case 0:
                ret = "行为分析结果，交易批准(脱机)";
                break;
            case 1:
                ret = "行为分析结果，交易拒绝";
                break;
            case 2:
                ret = "行为分析结果，请求联机";
                break;
            case 64257:
                ret = "qPBOC交易结果，请求联机";
                break;
            case 64258:
                ret = "qPBOC交易结果，交易拒绝";
                break;
            case 64259:
                ret = "qPBOC交易结果，交易失败";
                break;
            case 64260:
                ret = "qPBOC交易结果，交易批准";
                break;
            case 64261:
                ret = "qPBOC交易结果，转接触卡";
                break;
            case 64262:
                ret = "qPBOC交易结果，无应用(可转UP Card)";
                break;
            case 64263:
                ret = "qPBOC交易结果，该卡非TYPE B/PRO卡";
                break;
            case 64769:
                ret = "脚本未执行";
                break;
            case 64770:
                ret = "脚本执行失败";
                break;
            case 64771:
                ret = "联机失败，脱机成功";
                break;
            case 64772:
                ret = "联机失败，未下送脚本";
                break;
            case 64773:
                ret = "联机失败，脚本超过1个";
                break;
            case 65281:
                ret = "FALLBACK";
                break;
            case 65282:
                ret = "交易失败，其它错误";
                break;
            case 65283:
                ret = "交易失败，脱机数据认证异常";
                break;
            case 65284:
                ret = "交易失败，应用被锁";
                break;
            case 65285:
                ret = "交易失败，非电子现金卡(该交易被设置为仅支持电子现金)";
                break;
            case 65286:
                ret = "交易失败，该交易不支持电子现金卡";
                break;
            case 65287:
                ret = "交易失败，如果是纯电子现金卡交易，消费金额必须在限额以内";
                break;
            case 65288:
                ret = "交易失败，参数设置错误(9F7A参数)";
                break;
            case 65289:
                ret = "交易失败，主帐号与二磁道不符";
                break;
            case 65290:
                ret = "交易失败，持卡人认证失败";
                break;
            case 65291:
                ret = "交易失败，纯电子现金卡被拒绝交易";
                break;
            case 65292:
                ret = "交易失败，余额不足";
                break;
            case 65293:
                ret = "交易失败，交易金额超过非接限额检查";
                break;
            case 65294:
                ret = "交易失败，卡BIN检查失败";
                break;
            case 65295:
                ret = "交易失败，卡被锁";
                break;
            case 65296:
                ret = "交易失败，多卡冲突";
                break;
            case 65297:
                ret = "确认卡号、应用列表选择时用户取消";
                break;
            default:
                // Unlisted codes are printed as uppercase hex with at least two digits, for
                // example 5 gives "05" and 255 gives "FF". A negative code prints as eight digits,
                // so -1 gives "FFFFFFFF".
                ret = String.format("%02X", result);
                break;
        }
        return ret;
    }

    @Override
    protected void onTerminated() {
        // Termination and cancellation both carry an empty table, so the delegate gets no card
        // data with them.
        this.driver.delegate.onReturnTransactionResult(TransactionResult.TERMINATED, new Hashtable());
    }

    @Override
    protected void onCancelled() {
        this.driver.delegate.onReturnTransactionResult(TransactionResult.CANCEL, new Hashtable());
    }

    @Override
    protected void onError(int responseCode, Intent intent) {
        // Codes 1 and 64258, which describeResult lists as the two refusal results, both go to
        // notifyAAC. 65286 becomes a NOT_ICC check-card result, and 251 reports a removed card.
        // Every other code aborts the EMV process before a generic error is sent.
        switch (responseCode) {
            case 1:
            case 64258:
                this.driver.notifyAAC(intent);
                return;
            case 65286:
                this.driver.delegate.onReturnCheckCardResult(CheckCardResult.NOT_ICC, new Hashtable());
                return;
            case 251:
                this.driver.delegate.onError(ErrorCode.UNKNOWN, "卡已拔出");
                return;
            default:
                try {
                    // The abort is attempted before the error is reported. A RemoteException is
                    // only printed, so the delegate still gets "读卡错误".
                    this.driver.emvHandler.abortProcess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                this.driver.delegate.onError(ErrorCode.UNKNOWN, "读卡错误");
                return;
        }
    }

    @Override
    protected void onRequestOnline(Intent intent) {
        this.driver.notifyOnlineRequest(intent);
    }

    @Override
    protected void onApproved(Intent intent) {
        Hashtable<String, String> reply = new Hashtable();
        // Hashtable rejects null values, so these three extras must be present or put throws
        // NullPointerException. mark and cardBalance are added only when hasExtra finds them.
        reply.put("orderId", intent.getStringExtra("orderId"));
        reply.put("pbocKsn", intent.getStringExtra("pbocKsn"));
        reply.put("tcData", intent.getStringExtra("tcData"));
        if (intent.hasExtra("mark")) {
            reply.put("mark", intent.getStringExtra("mark"));
        }
        if (intent.hasExtra("cardBalance")) {
            reply.put("cardBalance", intent.getStringExtra("cardBalance"));
        }
        this.driver.delegate.onReturnTransactionResult(TransactionResult.APPROVED, reply);
    }

    @Override
    protected void onOfflineInquiry(Hashtable reply) {
        this.driver.delegate.onReturnOfflineInquiry(reply);
    }

    @Override
    protected void onRequestSelectApplication(ArrayList arrApplicationlabel, boolean isFirstSel) {
        // Only the labels are forwarded, and isFirstSel is dropped.
        this.driver.delegate.onRequestSelectApplication(arrApplicationlabel);
    }

    @Override
    protected void onProcessStatus(boolean isQpboc, int defaultAppIndex) {
    }

    @Override
    protected void onCardInfo(Bundle bundle) {
        Hashtable<String, String> reply = new Hashtable();
        reply.put("trackKsn", bundle.getString("trackKsn"));
        reply.put("PAN", bundle.getString("PAN"));
        reply.put("expiryDate", bundle.getString("expiryDate"));
        reply.put("serviceCode", bundle.getString("serviceCode"));
        reply.put("encTrack2Ex", bundle.getString("encTrack2Ex"));
        // deviceId is stored on the driver, so later RF card-in replies reuse it.
        this.driver.deviceId = bundle.getString("deviceId");
        reply.put("deviceId", this.driver.deviceId);
        reply.put("authData", this.driver.sessionId);
        String mark = bundle.getString("mark");
        String cardBalance = bundle.getString("cardBalance");
        // mark and cardBalance default to "" because Hashtable.put throws on a null value, and a
        // missing key would otherwise abort the callback.
        if (mark == null) {
            mark = "";
        }
        reply.put("mark", mark);
        if (cardBalance == null) {
            cardBalance = "";
        }
        reply.put("cardBalance", cardBalance);
        // Only non-contact reads set this static flag, and nothing in this class clears it.
        if (this.driver.readerType != CardType.CARD_INSERT) {
            NativeSwipeICCServiceDriver.onlineConfirmPending = true;
        }
        Log.d("option", this.driver.deviceId + "--deviceId----lastAuthData---" + this.driver.sessionId);
        // CARD_INSERT maps to ICC and any other reader type maps to QPASS. The PAN is then sent on
        // its own through onReturnPAN.
        CheckCardResult ccResult = this.driver.readerType == CardType.CARD_INSERT ? CheckCardResult.ICC : CheckCardResult.QPASS;
        this.driver.delegate.onReturnCheckCardResult(ccResult, reply);
        this.driver.delegate.onReturnPAN(bundle.getString("PAN"));
        // When transType is 12, the same card-info table is also reported straight away as an
        // APPROVED transaction result.
        if (this.driver.transType == 12) {
            Log.d("option", "appPbocTransType:" + this.driver.transType + "send onReturnTransactionResult");
            this.driver.delegate.onReturnTransactionResult(TransactionResult.APPROVED, reply);
        }
    }
}
