/*
 * ThreadFactory whose kind fixes the name of each thread it creates; every thread is marked
 * daemon, so none of them keeps the JVM running on its own.
 */
package app.contact;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedDaemonThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
        case 0:
            Thread thread = new Thread(runnable, "baum-bluetooth-frist");
            // setDaemon only works before a thread starts, which holds because the factory returns
            // each thread unstarted.
            thread.setDaemon(true);
            return thread;
        case 1:
            Thread threadForA = new Thread(runnable, "baum-http-frist");
            threadForA.setDaemon(true);
            return threadForA;
        case 2:
            Thread threadForB = new Thread(runnable, "baum-wlan-frist");
            threadForB.setDaemon(true);
            return threadForB;
        default:
            // Any kind other than 0, 1 or 2 lands here.
            Thread created = new Thread(runnable, "magnolie-phone-pair-deadline");
            created.setDaemon(true);
            return created;
        }
    }
}
