// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: POSTs a report to the report
// URL (UTF-8; as JSON when isJson) with HttpURLConnection, on the calling thread. No URL set: nothing is sent.
// Errors go to ErrorLogger.
package com.testin.agent.report.common;

import com.testin.agent.core.ErrorLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReportSender {

    public void send(String url, String content, boolean isJson) {
        if (url == null || url.length() == 0) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", (isJson ? "application/json" : "text/plain") + "; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code >= 300) {
                ErrorLogger.log(new IOException("report to " + url + " failed: HTTP " + code));
            }
            conn.disconnect();
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
