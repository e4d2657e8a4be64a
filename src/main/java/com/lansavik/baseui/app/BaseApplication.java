/*
 * Application base that splits start-up by process. A process whose name contains a colon is
 * treated as secondary and only gets the onSecondaryProcess hook. The main process loads the
 * product code, runs onMainProcessInit, then initializes modules through the module manager before
 * calling onModulesLoaded. The process type is resolved once and cached in processType.
 */
package com.lansavik.baseui.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.lansavik.baseui.config.ProductCode;
import com.lansavik.baseui.module.impl.ModuleOperator;
import com.lansavik.general.log.Logger;
import com.lansavik.general.util.ProcessUtil;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * 当前进程类型.-1表示非主进程.0表示没有初始化.1表示主进程.
     */
    private int processType = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this is where the process type is first
        // resolved and cached.
        if (isSecondaryProcess()) {
            onSecondaryProcess();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onPreInit();
        // onPreInit has already run in every process; everything inside this block runs in the
        // main process only.
        if (!isSecondaryProcess()) {
            ProductCode.loadProductCode(this);

            onMainProcessInit();

            //加载模块
            initMainProcessModules();
        }
    }

    protected void onPreInit() {
    }

    protected void initMainProcessModules() {
        this.initModulesTimed();
        this.onModulesLoaded();
    }

    /**
     * 主进程初始化
     */
    protected void onMainProcessInit() {
    }

    /**
     * 非主进程
     */
    public boolean isSecondaryProcess() {
        boolean secondary = true;
        if (this.processType == 0) {
            String processName = ProcessUtil.getCurrentProcessName();
            if (Logger.isEnabled()) {
                Logger.getDefaultLogger().debug("Current process is " + processName);
            }

            // A null name counts as the main process. For example, "app:push" gives -1 and "app"
            // gives 1.
            this.processType = processName != null && processName.indexOf(':') >= 0 ? -1 : 1;
        }

        if (this.processType != -1) {
            secondary = false;
        }

        return secondary;
    }

    protected void initModulesTimed() {
        long startTime = System.currentTimeMillis();
        ModuleOperator.getManager().init(this);
        long useTime = System.currentTimeMillis() - startTime;
        if (Logger.isEnabled()) {
            Logger.getDefaultLogger().debug("初始化module 用时：" + useTime + "ms");
        }

    }

    protected abstract void onSecondaryProcess();

    protected abstract void onModulesLoaded();
}
