// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: a report made of the records
// of a cache file (one JSON record a line; a line that is not JSON is kept as text), sent as
// {"type":...,"tm":...,"records":[...]}.
package com.testin.agent.device;

import com.testin.agent.core.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportRecord {

    private final String type;
    private final long timeMillis;
    private final JSONArray records = new JSONArray();

    public ReportRecord(String type, long timeMillis) {
        this.type = type;
        this.timeMillis = timeMillis;
    }

    /** Adds the records of a cache file's content; true when it held any. */
    public boolean load(String content) {
        for (String line : content.split("\n")) {
            line = line.trim();
            if (line.length() == 0) {
                continue;
            }
            try {
                records.put(new JSONObject(line));
            } catch (JSONException notJson) {
                records.put(line);
            }
        }
        return records.length() > 0;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("tm", timeMillis);
            json.put("records", records);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return json.toString();
    }
}
