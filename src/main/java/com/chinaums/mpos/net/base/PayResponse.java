/*
 * Holds a payment result that Gson fills by matching JSON keys to field names. The one exception
 * is remarks, which is read from salesSlipDetails. Error detection and codes come from
 * NormalResponse, so errCode must be present before hasError is called.
 */
package com.chinaums.mpos.net.base;

import com.chinaums.mpos.model.SignRemarkInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class PayResponse extends NormalResponse {
    /**
     * 授权码
     */
    public String authNo;

    public String acqNo;

    /**
     * 支付账号
     */
    public String pAccount;

    /**
     * 终端号
     */
    public String termId;

    public String liquidationDate;

    public String txnType;

    public String fullPAccount;

    public String refId;

    public String transType;

    public String cutPaymentSn;

    /**
     * 交易金额
     */
    public String amount;

    /**
     * 发卡行标识码
     */
    public String issNo;

    /**
     * 商户标识代码
     */
    public String merchantId;
    public String operType;

    /**
     * 卡类型描述
     */
    public String cardType;

    public String industryInfo;

    /**
     * 发卡行描述
     */
    public String issBankName;

    public String expireDate;

    public String serviceCode;

    public String currencyCode;

    public String transDate;

    public String operator;

    /**
     * 订单号
     */
    public String orderId;

    public String transTime;

    public String voucherNo;
    public String voucherTime;
    public String voucherDate;
    public String orgId;
    public String platformTransId;

    public String icCardData;
    public String icCardDataKsn;

    public String 	phoneNumber;
    public String   memo;
    /**
     * Gson maps the JSON array under salesSlipDetails into this list, and stays null when the key
     * is absent.
     */
    @SerializedName("salesSlipDetails")
    public List<SignRemarkInfo> remarks;
    public String salesSlip;
    public String merOrderId;
    public String billsMID;
    public String billsTID;
    public String acceptTID;
    public String acceptMID;
    public String acceptMercName;
    public String billsMercName;
    public String processCode;
    public String batchNo;
    public String liqDate;
    public String dealDate;
    public String processCardDate;
    public String processCardTime;

    @Override
    public String toString() {
        // Reflection prints every non-transient field of this class and its superclasses,
        // including fullPAccount, icCardData and the inherited err and resp codes.
        return ReflectionToStringBuilder.toString(this);
    }
}
