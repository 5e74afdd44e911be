/*
 * Reads status from resultCode alone: "0000" means success, and any other non-empty code is an
 * error. A null or empty code makes hasError throw, and err_message is returned unchanged, even
 * null.
 */
package com.chinaums.mpos.net.base;

import org.apache.commons.lang3.StringUtils;

public abstract class UserResponse extends BaseResponse {

    public String resultCode;
    public String err_message;

    @Override
    public String getErrorCode() {
        return resultCode;
    }

    @Override
    public String getErrorMsg() {
        return err_message;
    }

    @Override
    public boolean hasError() {
        if (StringUtils.isNotEmpty(resultCode)) {
            return !"0000".equals(resultCode);
        } else {
            throw new RuntimeException("没有响应码");
        }
    }
}
