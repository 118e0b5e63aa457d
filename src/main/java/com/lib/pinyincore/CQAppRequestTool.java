/*
 * Builds the two cloud requests: each joins the cloud_server string resource with a path and
 * passes name and value pairs to NetUtils.post, which calls the listener on the main thread.
 */
package com.lib.pinyincore;

import android.content.Context;

import com.innotech.inputmethod.R;

import common.support.net.NetUtils;

/**
 * Requests to the cloud server, whose address is the setting R.string.cloud_server.
 */
public class CQAppRequestTool {

    public static void postCloudThinkFetch(Context context, Class<?> clazz, String inputString, String cloudInputText,
                                           String isPassword, NetUtils.OnGetNetDataListener listener, long requestCounter) {
        NetUtils.post(context.getString(R.string.cloud_server) + "cloud/fetch", clazz, listener,
                "input", inputString, "history", cloudInputText, "isPassword", isPassword,
                "requestCounter", String.valueOf(requestCounter));
    }

    /**
     * The parameter order differs from postCloudThinkFetch: here the input and count come before
     * clazz and listener.
     */
    public static void postCloudLenovoInput(Context context, String inputData, int count, Class<?> clazz,
                                            NetUtils.OnGetNetDataListener listener) {
        NetUtils.post(context.getString(R.string.cloud_server) + "cloud/lenovo", clazz, listener,
                "input", inputData, "count", String.valueOf(count));
    }
}
