/*
 * Main-looper Handler that holds its message target only weakly, so a queued message cannot keep
 * the target alive. Once the target is collected, messages are dropped without notice.
 */
package org.cocos2dx.javascript.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用处理者，页面销毁后消息不再处理
 */
public class WeakHandler extends Handler {
    private final WeakReference<IHandler> handlerRef;

    public WeakHandler(IHandler handler) {
        // Always bound to the main looper whatever thread builds it, so handleMsg runs on the UI
        // thread.
        super(Looper.getMainLooper());
        handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = handlerRef.get();
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }

    public interface IHandler {
        void handleMsg(Message msg);
    }
}
