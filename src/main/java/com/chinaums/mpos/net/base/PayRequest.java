/*
 * Request for a card payment, with a fixed function code and its own progress text. The
 * constructor copies merchant and terminal ids, the customer id and the contact mobile from
 * MerchantProfile, and sets the currency, an empty debit-card flag and a fixed security control
 * value. The card, PIN and track fields start null and are filled by callers before toJsonString.
 */
package com.chinaums.mpos.net.base;

import com.chinaums.mpos.MerchantProfile;

import org.apache.commons.lang3.StringUtils;

public class PayRequest extends BaseRequest {
    public String orderId;
    public String customerId;

    /**
     * 商户订单号
     */
    public String merOrderId;
    public String billsMID;
    public String billsTID;

    public String msgType;

    public String saleType;

    /**
     * 币种代码
     */
    public String currencyCode;

    public String boxId;

    public String secControlInfo;

    public String processCardCode;

    public String icCardDataKsn;

    public String icCardSn;

    public String authRandomNum;

    public String paySerialNum;

    public String icCardData;

    public String track2DataKsn;

    public String trackKsn;

    public String pinKsn;

    public String authData;
    public String dealerCode;
    public String isSupportDebitCard;

    public String personIdDataKsn;

    public String mobileId;

    public String carderMobileId;

    public String saleSlipType;

    public PayRequest() {
        billsMID = MerchantProfile.getMerchant().merchantId;
        billsTID = MerchantProfile.getMerchant().termId;
        currencyCode = "156"; // 人民币
        isSupportDebitCard = "";

        // mobileId and carderMobileId both take the merchant contact's mobile here; callers may
        // replace carderMobileId.
        mobileId = MerchantProfile.getContact().mobile;

        secControlInfo = "1600000000000000";

        carderMobileId = MerchantProfile.getContact().mobile;

        customerId = MerchantProfile.getCustomerId();
    }

    @Override
    public String getFunctionCode() {
        return "81010001";
    }

    @Override
    public String[] getRequestingMsg() {
        return new String[] { "交易处理中" };
    }

    @Override
    public boolean validate() {
        // msgType, saleType and orderId must all be non-empty. isEmpty treats null and "" as
        // empty, but a single space passes.
        return !StringUtils.isEmpty(msgType) && !StringUtils.isEmpty(saleType) && !StringUtils.isEmpty(orderId);
    }
}
