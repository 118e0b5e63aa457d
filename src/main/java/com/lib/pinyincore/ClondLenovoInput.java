package com.lib.pinyincore;

import com.lib.pinyincore.cloud.CloudFetchResponse;

/**
 * The same cloud answer, as the suggestion path reads it.
 */
public class ClondLenovoInput extends CloudFetchResponse {
}
