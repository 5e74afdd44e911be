package com.landicorp.liu.comm.api;

/**
 * Receives the progress of an application download to the reader.
 */
public interface DownloadCallback {
}
