/*
 * Creates a named thread, not yet started, that drops itself to background priority before running
 * the given task.
 */
package org.cocos2dx.javascript.box;

import android.os.Process;

/**
 * 以后台优先级运行的具名线程
 */
public class ThreadPriorityFactory {
    public static Thread newThread(String name, Runnable runnable) {
        return new Thread(() -> {
            // Set inside the new thread because setThreadPriority affects the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, name);
    }
}
