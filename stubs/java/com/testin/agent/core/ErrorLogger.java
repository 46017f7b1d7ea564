// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: logs the agent's own errors
// (to logcat) and goes on.
package com.testin.agent.core;

import android.util.Log;

public final class ErrorLogger {

    public static void log(Throwable t) {
        Log.w("TestinAgent", String.valueOf(t), t);
    }
}
