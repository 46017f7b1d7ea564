// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: sizes and times of the cache.
package com.testin.agent.report.cache;

final class CacheSettings {

    /** The record file is uploaded when it reaches this size (bytes). */
    static long maxFileSize = 100 * 1024;

    /** CacheWorker flushes the pending records this often (ms). */
    static long flushInterval = 60 * 1000;
}
