// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: the agent's debug log (logcat).
package com.testin.agent.sensor;

import android.util.Log;

final class AgentLog {

    static void log(String msg) {
        Log.d("TestinAgent", msg);
    }
}
