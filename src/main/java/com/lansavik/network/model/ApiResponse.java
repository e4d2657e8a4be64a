/*
 * Gson fills these four fields from the JSON keys status, msg, code and data, parsing data as type
 * D; a key absent from the JSON leaves its field at 0 or null.
 */
package com.lansavik.network.model;

import com.lansavik.network.ApiResult;

/**
 * 用于定义服务器的服务协议样例。
 * <p/>
 * 实际的服务协议与这里的定义可能存在差异，不应该作为最终实现参考。
 *
 * @param <D> data实体类型
 */
public class ApiResponse<D> extends ApiResult {

    @com.google.gson.annotations.SerializedName("status")
    public int status;

    @com.google.gson.annotations.SerializedName("msg")
    public String msg;

    @com.google.gson.annotations.SerializedName("code")
    public int code;

    @com.google.gson.annotations.SerializedName("data")
    public D data;
}
