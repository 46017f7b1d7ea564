// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: where reports go and where
// they are cached. reportUrl comes from the system property "testin.report.url" (none by default: nothing is sent);
// the cache lives in storageRoot + "/Testin", storageRoot being java.io.tmpdir (the app's cache dir on Android).
package com.testin.agent.report;

public final class ReportConstants {

    public static String reportUrl = System.getProperty("testin.report.url", "");
    public static String storageRoot = System.getProperty("java.io.tmpdir");
}
