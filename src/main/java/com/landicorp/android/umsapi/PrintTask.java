/*
 * Sends text content and a page count to the printer as intent extras and returns without waiting
 * for or reporting a print result.
 */
package com.landicorp.android.umsapi;

import android.content.Intent;
import android.os.RemoteException;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

class PrintTask extends ServiceTask {
    private final String content;
    final NativeSwipeICCServiceDriver driver;
    /**
     * Stored as given and passed as the pageCount extra, with no range check.
     */
    private final int pageCount;

    PrintTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector, String content, int pageCount) {
        super(connector);
        this.driver = driver;
        this.content = content;
        this.pageCount = pageCount;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        // A new intent is built on each run, carrying the content string as-is under the extra
        // name content.
        this.getPrinter().startPrint((new Intent()).putExtra("content", this.content).putExtra("pageCount", this.pageCount));
    }
}
