/*
 * Reads response status from either the resp pair or the err pair. The getters prefer
 * respCode/respInfo and fall back to errCode/errInfo, then to "?" or "UNKNOWN".
 */
package com.chinaums.mpos.net.base;

import org.apache.commons.lang3.StringUtils;

public abstract class NormalResponse extends BaseResponse {
    public String errCode;
    public String errInfo;

    public String respCode;
    public String respInfo;

    @Override
    public String getErrorCode() {
        return StringUtils.isNotBlank(respCode) ? respCode : (StringUtils.isNotBlank(errCode) ? errCode : "?");
    }

    @Override
    public String getErrorMsg() {
        return StringUtils.isNotBlank(respInfo) ? respInfo : (StringUtils.isNotBlank(errInfo) ? errInfo : "UNKNOWN");
    }

    @Override
    public boolean hasError() {
        // errCode must be non-blank or this throws. For example, errCode "0000" with a blank
        // respCode succeeds, but respCode "05" makes it an error.
        if (StringUtils.isNotBlank(errCode)) {
            // 成功: respCode 为空或 "00", 且 errCode 为 "0000"
            return (StringUtils.isNotBlank(respCode) && !"00".equals(respCode)) || !"0000".equals(errCode);
        } else {
            throw new RuntimeException("没有响应码");
        }
    }
}
