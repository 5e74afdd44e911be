/*
 * Activates a contactless card the driver has detected and, on success, hands it to the EMV
 * level-2 handler to start card processing, reporting each outcome through the driver's delegate.
 * The card type stored on the driver selects the activation mode. After activation the driver's
 * readerType and emvHandler are replaced, so later tasks that use emvHandler work with the
 * contactless handler. The task reaches driver state through the DriverRunnable it holds rather
 * than through a direct driver reference.
 */
package com.landicorp.android.umsapi;

import android.content.Intent;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.landicorp.android.umsapi.service.CardType;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.RFCardReader;

class ActivateCardTask extends ServiceTask {
    final DriverRunnable runnable;

    ActivateCardTask(DriverRunnable runnable, SwipeServiceConnector connector) {
        super(connector);
        this.runnable = runnable;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        // This intent only receives output from activate and is replaced before startProcess is
        // called.
        Intent intent = new Intent();
        RFCardReader reader = this.getRFCardReader("USERCARD");
        boolean activated;
        // Card type 1 activates as TYPEB and 2 as PRO; any other type reports an unsupported
        // card and returns without touching the reader further.
        switch (this.runnable.driver.rfCardType) {
            case 1:
                activated = reader.activate("TYPEB", intent);
                break;
            case 2:
                activated = reader.activate("PRO", intent);
                break;
            default:
                this.runnable.driver.delegate.onError(ErrorCode.UNKNOWN, "不支持该卡片，请使用银行卡");
                return;
        }

        if (!activated) {
            this.runnable.driver.delegate.onError(ErrorCode.UNKNOWN, "读取IC卡错误，请刷卡或按取消键退出");
        } else {
            // readerType must be set before getEMVL2Handler, because that call is made with it.
            this.runnable.driver.readerType = CardType.CARD_RF;
            this.runnable.driver.emvHandler = this.runnable.driver.serviceConnector.getEMVL2Handler(this.runnable.driver.readerType, "USERCARD");
            // The start intent carries the driver's sessionId as authData plus every extra from
            // transIntent. putExtras runs last, so a transIntent extra named authData would
            // replace the session id.
            intent = (new Intent()).putExtra("authData", this.runnable.driver.sessionId).putExtras(this.runnable.driver.transIntent);
            boolean ok = this.runnable.driver.emvHandler.startProcess(intent);
            if (ok) {
                this.runnable.driver.delegate.onStartPboc();
            } else {
                // When startProcess fails, the handler may have written hasPendingTransaction into
                // the same intent. If it is true, the pending data goes to notifyLastEMVData
                // instead of an error; otherwise the process is aborted and a device-busy error is
                // reported.
                ok = intent.getBooleanExtra("hasPendingTransaction", false);
                if (ok) {
                    this.runnable.driver.notifyLastEMVData(intent);
                } else {
                    this.runnable.driver.emvHandler.abortProcess();
                    this.runnable.driver.delegate.onError(ErrorCode.DEVICE_BUSY, "设备忙，正在进行IC卡交互");
                }
            }
        }

    }
}
