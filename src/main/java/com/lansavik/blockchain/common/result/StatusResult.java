/*
 * Pairs a value with a result code; isSuccess depends only on the code and is true for 0, whatever
 * the value.
 */
package com.lansavik.blockchain.common.result;

public class StatusResult {

    public final int value;

    public final int code;

    public StatusResult(int value, int code) {
        this.value = value;
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
