// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: the base of CacheManager,
// holding its executor.
package com.testin.agent.report.common;

import java.util.concurrent.ExecutorService;

public abstract class BaseStore {

    protected ExecutorService executor;
}
