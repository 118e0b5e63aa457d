/*
 * One eagerly created instance holds a public counter that callers read and change directly.
 */
package com.qualavel.client.pinyin.helper;

/**
 * Counters of the input's states.
 */
public class InputEveryStatusMananger {

    private static final InputEveryStatusMananger instance = new InputEveryStatusMananger();
    public int cloudAssociateRequestCount;

    public static InputEveryStatusMananger getInstance() {
        return instance;
    }
}
