package com.lansavik.core.lifecycle;

/**
 * 声明组件需要再某个时刻同外部生命周期绑定
 */
public interface Attachable {

    /**
     * 开始生命周期绑定
     */
    public void attach();

    /**
     * 停止生命周期绑定
     */
    public void detach();
}
