// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: the background thread of
// CacheManager. Every CacheSettings.flushInterval it writes the pending records to the record file and uploads the
// temp files (Tcache_*) of the cache dir. One instance; start() may be called more than once.
package com.testin.agent.report.cache;

import java.io.File;

final class CacheWorker extends Thread {

    private static CacheWorker instance;
    private boolean started;

    private CacheWorker() {
        super("testin-cache");
        setDaemon(true);
    }

    static synchronized CacheWorker getInstance() {
        if (instance == null) {
            instance = new CacheWorker();
        }
        return instance;
    }

    @Override
    public synchronized void start() {
        if (!started) {
            started = true;
            super.start();
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(CacheSettings.flushInterval);
            } catch (InterruptedException e) {
                return;
            }
            CacheManager manager = CacheManager.getInstance();
            manager.flushRecords();
            File[] files = new File(manager.cacheDir).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().startsWith("Tcache_")) {
                        manager.uploadFileAsync(f.getAbsolutePath());
                    }
                }
            }
        }
    }
}
