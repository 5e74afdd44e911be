package com.dorsaza.api.listener;

/**
 * A listener for the device service's broadcasts, whose actions end with the loginId.
 */
public interface CardListener {
    /**
     * 启动监听
     */
    void start(String actIdentity);

    /**
     * 关闭监听
     */
    void stop();
}
