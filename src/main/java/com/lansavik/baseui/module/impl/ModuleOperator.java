/*
 * Static entry point to the ModuleManagerImpl singleton, plus the log tag and error logger that
 * the implementation uses.
 */
package com.lansavik.baseui.module.impl;

import android.util.Log;

import com.lansavik.baseui.module.Module;
import com.lansavik.baseui.module.ModuleManager;

/**
 * 
 * 对模块操作的具体实现类
 * 
 */
public class ModuleOperator {
   

    private static final ModuleManager MANAGER = ModuleManagerImpl.getInstance();

    public final static String TAG = "ModuleOperator";

    public static ModuleManager getManager() {
        return MANAGER;
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    

    /**
     * 通过模块管理器获取模块
     * 
     * @param tag
     * @param interfaceType
     * @return
     */
    public static <T extends Module> T findModule(String tag, Class<? extends Module> interfaceType) {
        // Unchecked cast: a wrong T shows up as a ClassCastException where the result is assigned,
        // and an unregistered module gives null.
        return (T) MANAGER.findModule(tag, interfaceType);
    }

}
