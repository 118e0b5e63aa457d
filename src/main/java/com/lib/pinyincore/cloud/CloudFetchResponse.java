package com.lib.pinyincore.cloud;

/**
 * The cloud server's answer; data is null when it has no suggestion.
 */
public class CloudFetchResponse {
    public CloudFetchData data;

    public CloudFetchData getData() {
        return data;
    }
}
