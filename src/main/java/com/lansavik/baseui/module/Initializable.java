/*
 * Hook for deferred setup that gets a Context and reports success as a boolean.
 */
package com.lansavik.baseui.module;

import android.content.Context;

/**
 * 可延迟初始化类。对于一些需要耗时操作，不应在操作初始化时就进行，这类模块就应实现这个接口（同时实现AsyncModule接口）。<br>
 * 初始化在{@link #init(android.content.Context)}中进行
 */
public interface Initializable {
    public boolean init(Context context);
}
