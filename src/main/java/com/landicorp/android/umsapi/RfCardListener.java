/*
 * Handles contactless (RF) reader events for a NativeSwipeICCServiceDriver. A card in the field
 * aborts the other readers, marks lastStatus and always sends a QPASS check-card result. While RF
 * reading is enabled, it also saves the card type and schedules the driver's activateRfCardTask on
 * the command queue. Errors cancel that scheduled task and are reported with messages built by
 * describeRfError, and APDU responses are forwarded to the delegate as hex.
 */
package com.landicorp.android.umsapi;

import android.content.Context;
import android.util.Log;

import com.chinaums.umsswipe.api.UMSSwipeBasic.CheckCardResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.landicorp.robert.comm.util.CodecUtil;
import com.dorsaza.api.listener.RfListener;

import java.util.Hashtable;

class RfCardListener extends RfListener {
    /**
     * Shared driver whose flags, queue, identifiers and delegate this listener reads and writes.
     */
    final NativeSwipeICCServiceDriver driver;

    RfCardListener(NativeSwipeICCServiceDriver driver, Context context) {
        super(context);
        this.driver = driver;
    }

    @Override
    protected void onApduExchange(int slot, byte[] response) {
        // The slot argument is ignored and success is always reported, and a null response would
        // throw on its length.
        this.driver.delegate.onReturnApduResult(true, CodecUtil.bytesToHexCompact(response), response.length);
    }

    @Override
    protected void onCardIn(int cardType) {
        Log.d("[NativeSwipeICCServiceDriver]", "------------------------rfListener.onCardIn------------------------");
        // The abort and lastStatus update happen before the rfEnabled check, so they take effect
        // even when RF reading is disabled.
        this.driver.abortReadersExceptRf();
        this.driver.lastStatus = "1";
        // When RF reading is enabled, the card type is saved and its activation is queued to run
        // in 300 ms. The mag and IC error paths, and IC card-in, cancel it.
        if (this.driver.rfEnabled) {
            this.driver.rfCardType = cardType;
            this.driver.commandQueue.postDelayed(this.driver.activateRfCardTask, 300L);
        }
        // The QPASS result is sent whether or not rfEnabled is set. deviceId is whatever the
        // driver last stored from a swipe or card info, and it can be null if neither has run yet.
        Hashtable<String, String> reply = new Hashtable();
        reply.put("deviceId", this.driver.deviceId);
        reply.put("authData", this.driver.sessionId);
        Log.d("option", "deviceId   " + this.driver.deviceId + "----lastAuthData   " + this.driver.sessionId);
        this.driver.delegate.onReturnCheckCardResult(CheckCardResult.QPASS, reply);
    }

    @Override
    protected void onError(int errorCode, int errorType) {
        Log.d("[NativeSwipeICCServiceDriver]", "------------------------rfListener.onError------------------------");
        // Cancelling first means an error within the 300 ms delay stops the queued activation
        // before the delegate hears of the failure.
        this.driver.commandQueue.removeCallbacks(this.driver.activateRfCardTask);
        // errorType 1 means a data-exchange failure and 2 a card-search failure, each with the
        // described code. For example, type 1 with code 3 gives "卡片数据交互失败, 数据CRC校验错误". Any other
        // type is reported as UNKNOWN without a code.
        if (1 == errorType) {
            this.driver.delegate.onError(ErrorCode.COMM_ERROR, "卡片数据交互失败, " +describeRfError(errorCode));
        } else if (2 == errorType) {
            this.driver.delegate.onError(ErrorCode.COMM_ERROR, "寻卡失败, " +describeRfError(errorCode));
        } else {
            this.driver.delegate.onError(ErrorCode.UNKNOWN, "寻卡失败，未知错误");
        }
    }

    /**
     * Maps an RF error code to Chinese text. This table is separate from the IC one, though 143
     * and 231 appear in both with their own wording. For example, 165 gives "感应区内无卡", and any
     * unlisted code gives "未知错误".
     */
    String describeRfError(int ret) {
        String result;
        switch (ret) {
            case 1:
                result = "射频卡模块复位失败";
                break;
            case 2:
                result = "操作范围内无卡或者卡片未响应";
                break;
            case 3:
                result = "数据CRC校验错误";
                break;
            case 4:
                result = "卡片认证失败";
                break;
            case 5:
                result = "数据奇偶校验错误";
                break;
            case 6:
                result = "卡片回送数据内容错误";
                break;
            case 7:
                result = "防冲突过程中数据错误";
                break;
            case 8:
                result = "卡片未认证";
                break;
            case 9:
                result = "卡片回送数据位数错误";
                break;
            case 10:
                result = "卡片回送数据字节数错误";
                break;
            case 17:
                result = "卡片回送数据溢出";
                break;
            case 18:
                result = "数据帧错误";
                break;
            case 19:
                result = "设备发送非法命令";
                break;
            case 20:
                result = "多张卡片冲突";
                break;
            case 22:
                result = "射频卡模块接口错误";
                break;
            case 23:
                result = "存放回送数据的接收缓冲区溢出";
                break;
            case 24:
                result = "对Mifare卡进行数值块操作时，数值块值错误";
                break;
            case 25:
                result = "错误的卡类型";
                break;
            case 139:
                result = "参数错误";
                break;
            case 143:
                result = "其他错误（系统错误等）";
                break;
            case 162:
                result = "通信错误";
                break;
            case 163:
                result = "卡片返回数据不符合规范要求";
                break;
            case 164:
                result = "感应区内多卡存在";
                break;
            case 165:
                result = "感应区内无卡";
                break;
            case 166:
                result = "卡在仍在感应区";
                break;
            case 167:
                result = "超时无响应";
                break;
            case 179:
                result = "Pro卡或者TypeB卡未激活";
                break;
            case 231:
                result = "与MifarePro或者TypeB进行数据交换时，卡片回送状态字节SW1!= 0x90，SW2!=0x00。";
                break;
            default:
                result = "未知错误";
                break;
        }
        return result;
    }
}
