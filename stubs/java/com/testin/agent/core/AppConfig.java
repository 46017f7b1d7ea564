// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: the agent's settings.
// Nothing in the app sets them; the defaults: no channel, cached reports are uploaded (reportOnBack) on any network,
// and no collector adds statistics to the records (iacs/tacs stay empty arrays).
package com.testin.agent.core;

public final class AppConfig {

    public static Config config = new Config("", true, false);
    public static boolean forceReport;
    public static Collector iacsCollector = new EmptyCollector();
    public static Collector tacsCollector = new EmptyCollector();

    public static class Config {

        private final String appChannel;
        private final boolean reportOnBack;
        private final boolean reportOnlyWifi;

        public Config(String appChannel, boolean reportOnBack, boolean reportOnlyWifi) {
            this.appChannel = appChannel;
            this.reportOnBack = reportOnBack;
            this.reportOnlyWifi = reportOnlyWifi;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public boolean isReportOnBack() {
            return reportOnBack;
        }

        public boolean isReportOnlyWifi() {
            return reportOnlyWifi;
        }
    }

    /** Statistics added to each record: a JSON array text for the time tm. */
    public interface Collector {
        String collect(long tm);
    }

    private static class EmptyCollector implements Collector {
        @Override
        public String collect(long tm) {
            return "[]";
        }
    }
}
