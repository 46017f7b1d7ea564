// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: makes the agent's named
// daemon threads.
package com.testin.agent.report.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private static final AtomicInteger COUNT = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "testin-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
