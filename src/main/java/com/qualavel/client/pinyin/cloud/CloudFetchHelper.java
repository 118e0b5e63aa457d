/*
 * Sends cloud association requests for the typed text and passes results to one registered
 * listener, dropping replies that are not for the latest request. requestCloudFetch stamps
 * requestCounter with the current time and sends it with the request; on success the data is
 * forwarded only if the counter echoed in it still matches. CloudFetchTimer is a one-shot delay
 * that, when it fires, calls the same listener's timer callback.
 */
package com.qualavel.client.pinyin.cloud;

import android.os.Handler;

import com.lib.pinyincore.CQAppRequestTool;
import com.lib.pinyincore.cloud.CloudFetchData;
import com.lib.pinyincore.cloud.CloudFetchResponse;
import com.lzy.okgo.model.HttpParams;
import com.qualavel.client.pinyin.helper.InputEveryStatusMananger;

import common.support.base.BaseApp;
import common.support.net.NetUtils;

/**
 * 云联想helper
 */
public class CloudFetchHelper {

    public static final String TAG = "CloudFetchHelper";
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CloudFetchHelper fetchHelper;
    private OnCloudFetchDataListener onCloudFetchDataListener;
    /**
     * Created while the singleton is constructed, so this Handler, built without a looper
     * argument, posts to the looper of the thread that first calls getInstance.
     */
    public CloudFetchTimer cloudFetchTimer = new CloudFetchTimer();

    private long requestCounter;

    public static CloudFetchHelper getInstance() {
        if (fetchHelper == null) {
            synchronized (CloudFetchHelper.class) {
                if (fetchHelper == null) {
                    fetchHelper = new CloudFetchHelper();
                }
            }
        }
        return fetchHelper;
    }

    public void setOnCloudFetchDataListener(OnCloudFetchDataListener onCloudFetchDataListener) {
        this.onCloudFetchDataListener = onCloudFetchDataListener;
    }

    private CloudFetchHelper() {
    }


    /**
     * 请求云联想
     *
     * @param inputString    当前输入字符串
     * @param cloudInputText 历史输入字符串
     */
    public void requestCloudFetch(final String inputString, final String cloudInputText,
                                  final String isPassword) {
        requestCounter = System.currentTimeMillis();
        InputEveryStatusMananger.getInstance().cloudAssociateRequestCount += 1;
        CQAppRequestTool.postCloudThinkFetch(BaseApp.getContext(), CloudFetchResponse.class, inputString, cloudInputText, isPassword, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object o) {
                CloudFetchResponse response = (CloudFetchResponse) o;
                if (response != null) {
                    if (onCloudFetchDataListener != null) {
                        CloudFetchData data = response.getData();
                        if (data != null) {
                            // Example: requests at 1000 and 1040 ms leave requestCounter at 1040,
                            // so a late reply echoing 1000 is dropped here and only the 1040 reply
                            // reaches the listener.
                            if (requestCounter == data.getRequestCounter()) {
                                onCloudFetchDataListener.cloudFetchCallBack(data);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object o) {
                // Failures are forwarded without the counter check, so a failure from an older
                // request still reaches the listener.
                if (onCloudFetchDataListener != null) {
                    onCloudFetchDataListener.cloudFetchFail(msg);
                }
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        }, requestCounter);
    }

    public interface OnCloudFetchDataListener {
        void cloudFetchCallBack(CloudFetchData data);

        void cloudFetchFail(String msg);

        void cloudFetchTimerCallBack(String inputString);
    }

    public class CloudFetchTimer extends Handler implements Runnable {

        private boolean mTimerPending = false;

        CloudFetchTimer() {
        }

        /**
         * Cancels the helper's pending timer run first, so only the latest startTimer call fires,
         * time milliseconds after it.
         */
        public void startTimer(long time) {
            cloudFetchTimer.removeTimer();
            postDelayed(this, time);
            mTimerPending = true;
        }

        /**
         * Returns true only when a run was pending and has now been cancelled.
         */
        boolean removeTimer() {
            if (mTimerPending) {
                mTimerPending = false;
                removeCallbacks(this);
                return true;
            }
            return false;
        }
        @Override
        public void run() {
            if (onCloudFetchDataListener != null) {
                onCloudFetchDataListener.cloudFetchTimerCallBack("1");
            }

            mTimerPending = false;
        }
    }
}
