package com.lansavik.baseui.module;

import com.google.gson.GsonBuilder;

/**
 * 自定义json转换gson的接口，模块实现这个接口，可以自定义一个模块的gson实例
 */
public interface GsonConfigurable {
    /**
     * 配置gson对象
     * 
     * @param gson
     *            模块管理器提供的gson对象，通过更改这个对象定制相关模块gson
     */
    public boolean configureGson(GsonBuilder gson);
}
