/*
 * Posts a cloud association request for the input and reports the outcome through the caller's
 * OnCloudLenovoCandidate: predictions with their request counter, a timeout, or a failure. A reply
 * counts as timed out when it arrives more than CLOUND_LENOVO_REQUEST_TIME_OUT milliseconds after
 * requestTime, which every call overwrites, so the limit is measured from the newest request, not
 * from the one being answered. A null response object triggers no callback at all.
 */
package com.qualavel.client.pinyin.cloud;

import com.lib.pinyincore.CQAppRequestTool;
import com.lib.pinyincore.ClondLenovoInput;
import com.lib.pinyincore.OnCloudLenovoCandidate;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.net.NetUtils;
import common.support.utils.Logger;

/**
 * 云联想Helper
 */
@Deprecated
public class CloudLenovoHelper {

    /**
     * Milliseconds allowed between the latest request and a successful reply before the reply is
     * discarded as a timeout.
     */
    private static final int CLOUND_LENOVO_REQUEST_TIME_OUT = 500;
    private long requestTime = 0;
    private static volatile CloudLenovoHelper cloudLenovoHelper;

    public static CloudLenovoHelper getInstance() {
        if (cloudLenovoHelper == null) {
            synchronized (CloudLenovoHelper.class) {
                if (cloudLenovoHelper == null) {
                    cloudLenovoHelper = new CloudLenovoHelper();
                }
            }
        }
        return cloudLenovoHelper;
    }

    private CloudLenovoHelper() {
    }

    public void postCloundLnovo(final String inputData, int count, final OnCloudLenovoCandidate onCloudLenovoCandidate) {
        // Stored before posting so the success handler can measure elapsed time; a second call
        // before the first reply arrives resets the clock for both replies.
        requestTime = System.currentTimeMillis();
        Logger.i("RequestCloundLenovo", "request time: " + requestTime);
        CQAppRequestTool.postCloudLenovoInput(BaseApp.getContext(), inputData, count, ClondLenovoInput.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object o) {
                Logger.i("RequestCloundLenovo", "request onSuccess callback");
                ClondLenovoInput cloudLenovoResponse = (ClondLenovoInput) o;
                if (cloudLenovoResponse != null) {
                    if (cloudLenovoResponse.data != null) {
                        // requestTime is set before every post, so this guard holds whenever a
                        // reply follows a postCloundLnovo call.
                        if (requestTime > 0) {
                            Logger.i("RequestCloundLenovo", "response time: " + System.currentTimeMillis() + ";pre request time:" + requestTime);
                            // Example: a request at 10000 ms and a reply at 10620 ms give a delay
                            // of 620, above 500, so only the timeout callback runs and the
                            // predictions are dropped.
                            long delay = System.currentTimeMillis() - requestTime;
                            if (delay > CLOUND_LENOVO_REQUEST_TIME_OUT) {
                                Logger.i("RequestCloundLenovo", "request onFail code=-2000;msg=云联想请求超时");
                                if (onCloudLenovoCandidate != null) {
                                    onCloudLenovoCandidate.onReceiverCloudCandidateDataTimeOut();
                                }
                                return;
                            }
                        }
                        if (onCloudLenovoCandidate != null) {
                            Logger.i("RequestCloundLenovo", "response data:" + cloudLenovoResponse.data.predict);
                            Logger.i("RequestCloundLenovo", "response count:" + cloudLenovoResponse.data.requestCounter);
                            onCloudLenovoCandidate.onReceiverCloudCandidateData(cloudLenovoResponse.data.requestCounter, cloudLenovoResponse.data.predict);
                        }
                    } else {
                        // A reply without a data body is reported through the same failure
                        // callback as a network error.
                        Logger.i("RequestCloundLenovo", "request onFail code=-1000;msg=无返回云联想词");
                        if (onCloudLenovoCandidate != null) {
                            onCloudLenovoCandidate.onReceiverCloudCandidateDataFail();
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object o) {
                Logger.i("RequestCloundLenovo", "request onFail code=" + code + ";msg=" + msg);
                if (onCloudLenovoCandidate != null) {
                    onCloudLenovoCandidate.onReceiverCloudCandidateDataFail();
                }
            }


            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }
}
