// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: writes CacheManager's pending
// records to its record file, one a line, and empties the pending list.
package com.testin.agent.report.cache;

import java.util.ArrayList;
import java.util.List;

final class FlushTask implements Runnable {

    private final CacheManager manager;

    FlushTask(CacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<Object> records;
        synchronized (manager) {
            records = new ArrayList<Object>(manager.pendingRecords);
            manager.pendingRecords.clear();
        }
        for (Object record : records) {
            manager.writeRecord(record + "\n");
        }
    }
}
