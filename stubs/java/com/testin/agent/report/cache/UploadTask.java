// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: sends one cache file
// through CacheManager (which deletes it once sent).
package com.testin.agent.report.cache;

final class UploadTask implements Runnable {

    private final CacheManager manager;
    private final String tempFile;

    UploadTask(CacheManager manager, String tempFile) {
        this.manager = manager;
        this.tempFile = tempFile;
    }

    @Override
    public void run() {
        manager.sendCacheFile(tempFile);
    }
}
