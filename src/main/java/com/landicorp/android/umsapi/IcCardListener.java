/*
 * Handles contact IC card reader events for a NativeSwipeICCServiceDriver. A card insertion aborts
 * the other readers and, while IC reading is enabled, starts an IcPowerUpTask that powers up the
 * card and begins the EMV process. APDU responses are passed to the driver's delegate as hex text,
 * and reader errors become delegate onError calls with a Chinese message. All shared state (the
 * enable flag, the command queue, the RF activation task, the delegate and the service connector)
 * lives on the driver.
 */
package com.landicorp.android.umsapi;

import android.content.Context;
import android.util.Log;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.landicorp.robert.comm.util.CodecUtil;
import com.dorsaza.api.listener.IccListener;

import java.util.Objects;

class IcCardListener extends IccListener {
    /**
     * Owner of all shared session state; IcPowerUpTask also reaches the driver through this field.
     */
    final NativeSwipeICCServiceDriver driver;

    IcCardListener(NativeSwipeICCServiceDriver driver, Context context) {
        super(context);
        this.driver = driver;
    }

    /**
     * Maps a reader error code to Chinese text, with any unlisted code falling to "未知错误".
     * IcPowerUpTask also uses it to describe the reader's last error after a failed power-up.
     */
    String describeIcError(int errCode) {
        String result;
        switch (errCode) {
            case 138:
                result = "与外置读卡器通信错误";
                break;
            case 143:
                result = "其他错误（系统错误等）";
                break;
            case 194:
                result = "卡类型错误";
                break;
            case 226:
                result = "读卡片回送数据错";
                break;
            case 227:
                result = "未上电";
                break;
            case 230:
                result = "需要再调用getResponse";
                break;
            case 231:
                result = "SW1!=0X90或者SW2!=0X00";
                break;
            case 251:
                result = "缺卡";
                break;
            default:
                result = "未知错误";
                break;
        }
        return result;
    }

    @Override
    protected void onCardIn() {
        // The other readers are aborted before icEnabled is checked, so an insertion stops them
        // even when IC reading is off.
        this.driver.abortReadersExceptIc();
        // Power-up runs only while icEnabled is set; otherwise the insertion only aborts the
        // other readers.
        if (this.driver.icEnabled) {
            Log.d("icListener", "------------------------icListener.onError------------------------" + System.currentTimeMillis());
            // The queued RF card activation is cancelled first so it cannot interrupt the power-up that
            // follows.
            this.driver.commandQueue.removeCallbacks(this.driver.activateRfCardTask);
            // requireNonNull throws NullPointerException at insertion time if the driver has no
            // service connector, before any task is created.
            new IcPowerUpTask(this, Objects.requireNonNull(this.driver.serviceConnector)).startWithDefaultDelay();
        }
    }

    @Override
    protected void onApduExchange(int slot, byte[] response) {
        // Success is always reported as true, and the hex text and the length both come from the
        // same response array, so the length is a byte count.
        this.driver.delegate.onReturnApduResult(true, CodecUtil.bytesToHexCompact(response), response.length);
    }

    @Override
    protected void onError(int errorCode, int errorType) {
        // Any IC error cancels the pending RF card activation, so none follows an error report.
        this.driver.commandQueue.removeCallbacks(this.driver.activateRfCardTask);
        // errorType 1 means a data-exchange failure and 2 a card-search failure, each followed by
        // the described code; for example, type 2 with code 251 gives "寻卡失败, 缺卡". Any other type
        // drops the code.
        if (1 == errorType) {
            this.driver.delegate.onError(ErrorCode.COMM_ERROR, "卡片数据交互失败, " + describeIcError(errorCode));
        } else if (2 == errorType) {
            this.driver.delegate.onError(ErrorCode.COMM_ERROR, "寻卡失败, " + describeIcError(errorCode));
        } else {
            this.driver.delegate.onError(ErrorCode.UNKNOWN, "寻卡失败，未知错误");
        }
    }
}
