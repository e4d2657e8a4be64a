package com.lansavik.network;

/**
 * 定义网络请求结果的类型约束。
 * <p/>
 * 返回的结果类型应实现本类。
 */
public abstract class ApiResult {

}
