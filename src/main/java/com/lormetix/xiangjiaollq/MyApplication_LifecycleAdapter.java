/*
 * Forwards lifecycle events to MyApplication: ON_START calls onAppForeground, ON_STOP calls
 * onAppBackground, and other events do nothing. When a MethodCallsLogger is given, each call goes
 * ahead only if approveCall allows it for that method and event mask.
 */
package com.lormetix.xiangjiaollq;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication mReceiver;

    MyApplication_LifecycleAdapter(MyApplication receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass has nothing to run here.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppForeground", 1)) {
                this.mReceiver.onAppForeground();
            }
        } else if (event == Lifecycle.Event.ON_STOP && (!hasLogger || logger.approveCall("onAppBackground", 1))) {
            this.mReceiver.onAppBackground();
        }
    }
}
