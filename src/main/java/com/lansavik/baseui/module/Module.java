package com.lansavik.baseui.module;

/**
 * 模块标记接口，所有可被模块管理器查找的模块都实现此接口
 */
public interface Module {
}
