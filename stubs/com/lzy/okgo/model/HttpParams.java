package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Stand-in for OkGo's HttpParams (OkGo is not served by the registry): the form fields of one
 * request, in the order they were put. It has only what NetUtils uses.
 */
public class HttpParams {
    public final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }
}
