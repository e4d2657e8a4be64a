/*
 * Unchecked exception that carries a numeric code and a detail string alongside its message, all
 * fixed at construction.
 */
package com.lansavik.network.model;

public class ApiException extends RuntimeException {

    private final int code;
    private final String detail;

    public ApiException(int code, String detail, String msg) {
        super(msg);
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
