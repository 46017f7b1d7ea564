// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the body parameters of a request
// (text values and files, in the order they were added). Written from the app's calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String key, File file) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(key, file));
    }

    /** Name and value (a String or a File) of each body parameter; read by HttpUtils. */
    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }
}
