package com.landicorp.robert.comm.protocol;

/**
 * 协议配置
 */
public class ProtocolConfig {
}
