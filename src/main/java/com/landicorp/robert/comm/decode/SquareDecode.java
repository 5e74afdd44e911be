package com.landicorp.robert.comm.decode;

/**
 * 方波解码器
 */
public class SquareDecode {
}
