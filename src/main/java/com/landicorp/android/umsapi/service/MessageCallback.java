/*
 * Lets the dispatcher serve as the Handler's callback: every message is passed to
 * dispatcher.handleMessage and true is returned, so the Handler's own handleMessage is not called.
 */
package com.landicorp.android.umsapi.service;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the Handler's messages to the dispatcher's handleMessage.
 */
class MessageCallback
    implements Handler.Callback
{
    private final HandlerDispatcher dispatcher;

    MessageCallback(HandlerDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        dispatcher.handleMessage(message);
        return true;
    }
}
