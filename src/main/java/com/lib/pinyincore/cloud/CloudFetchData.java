package com.lib.pinyincore.cloud;

/**
 * The cloud's suggestion: what follows the input, and the counter of the request it answers.
 */
public class CloudFetchData {
    public String predict;
    public long requestCounter;

    public long getRequestCounter() {
        return requestCounter;
    }
}
