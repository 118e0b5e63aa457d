/*
 * Callbacks for a cloud suggestion: answer, failure or timeout.
 */
package com.lib.pinyincore;

public interface OnCloudLenovoCandidate {
    void onReceiverCloudCandidateData(long requestCounter, String predict);

    void onReceiverCloudCandidateDataFail();

    void onReceiverCloudCandidateDataTimeOut();
}
