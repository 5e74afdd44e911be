package com.chinaums.mpos.net.base;

/**
 * Base for all response bodies, read by Gson from the server's JSON.
 */
public abstract class BaseResponse {
    /**
     * These may throw, and UmsMposManager takes the exception's message as the failure.
     */
    public abstract String getErrorCode();

    public abstract String getErrorMsg();

    /**
     * Whether the server reports a failure.
     */
    public abstract boolean hasError();
}
