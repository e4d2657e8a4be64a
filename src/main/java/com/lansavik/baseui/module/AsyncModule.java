package com.lansavik.baseui.module;

/**
 * 
 * 异步线程支持模块，当模块实现这个接口时，模块管理器不会在主线程中初始化这个模块
 * 
 */
public interface AsyncModule {
}
