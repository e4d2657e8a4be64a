package com.lansavik.baseui.module;

import android.content.Context;

/**
 * 模块操作类。提供模块管理接口
 * 
 */
public interface ModuleManager {
    /**
     * 初始化模块管理器，对于可以再一个线程中完成的模块初始化操作放入另外线程中执行
     * 
     * @param context
     */
    void init(Context context);

    /**
     * 按名字和接口类型获取模块
     * 
     * @param name
     *            模块的名字
     * @param interfaceType
     *            模块对应的类型接口
     */
    public Module findModule(String name, Class<? extends Module> interfaceType);
}
