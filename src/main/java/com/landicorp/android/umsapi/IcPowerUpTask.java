/*
 * Once the device service is ready, powers up the "USERCARD" IC reader and starts an EMV process
 * for the inserted card. On success there are three outcomes: a started process is reported with
 * onStartPboc, a pending earlier transaction is passed to notifyLastEMVData, and otherwise the
 * process is aborted and DEVICE_BUSY is reported. A failed power-up is reported through two
 * delegate errors.
 */
package com.landicorp.android.umsapi;

import android.content.Intent;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.landicorp.android.umsapi.service.CardType;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.ICCardReader;

class IcPowerUpTask extends ServiceTask {
    final IcCardListener icListener;

    IcPowerUpTask(IcCardListener icListener, SwipeServiceConnector connector) {
        super(connector);
        this.icListener = icListener;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        ICCardReader reader = getICCardReader("USERCARD");
        if (reader.powerUp(new Intent())) {
            this.icListener.driver.readerType = CardType.CARD_INSERT;
            // readerType must be set first because it is passed here to select the EMV handler,
            // and SwipeTransactionListener later reads it to choose ICC or QPASS.
            this.icListener.driver.emvHandler = this.icListener.driver.serviceConnector.getEMVL2Handler(this.icListener.driver.readerType, "USERCARD");
            // putExtras runs after authData is set, so an authData extra already in transIntent
            // replaces the session id.
            Intent transData = new Intent().putExtra("authData", this.icListener.driver.sessionId).putExtras(this.icListener.driver.transIntent);
            if (this.icListener.driver.emvHandler.startProcess(transData)) {
                this.icListener.driver.delegate.onStartPboc();
                return;
            } else if (transData.getBooleanExtra("hasPendingTransaction", false)) {
                this.icListener.driver.notifyLastEMVData(transData);
                return;
            } else {
                this.icListener.driver.emvHandler.abortProcess();
                this.icListener.driver.delegate.onError(ErrorCode.DEVICE_BUSY, "设备忙，正在进行IC卡交互");
                return;
            }
        }
        // Two errors are sent in order: first the reader's last error code described by
        // describeIcError, then a prompt to swipe or cancel.
        this.icListener.driver.delegate.onError(ErrorCode.UNKNOWN, "卡片上电失败, " + this.icListener.describeIcError(reader.getLastError()));
        this.icListener.driver.delegate.onError(ErrorCode.UNKNOWN, "读取IC卡错误，请刷卡或按取消键退出");
    }
}
