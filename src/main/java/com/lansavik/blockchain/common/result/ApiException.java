/*
 * Checked exception that carries a numeric code alongside a message and a cause; getCode returns
 * the code given to the constructor.
 */
package com.lansavik.blockchain.common.result;

public class ApiException extends Exception {

    private int code;

    public ApiException(int code, String message, Throwable e) {
        super(message, e);

        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
