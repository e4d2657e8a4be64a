package com.lansavik.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lansavik.baseui.module.Initializable;
import com.lansavik.baseui.module.Module;

/**
 * 用以统一界面跳转操作的总控制器。
 */
public interface ActivityLauncher extends Initializable, Module {

    /**
     * 启动一个新的Activity。
     * 该方法会寻找一个可以响应{@link Intent}的Activity并启动
     *
     * @param context Activity的启动者
     * @param intent  指明要启动Activity的Intent
     */
    void start(Context context, Intent intent);

    /**
     * 启动一个界面并接受返回结果。
     * 该方法会寻找一个可以响应{@link Intent}的Activity，并启动后接受该Activity的返回结果。
     *
     * @param context     Activity的启动者
     * @param fragment    用来接受结果的Fragment
     * @param intent      指明要启动的Activity
     * @param requestCode 请求码，返回时用于区分Activity的标识
     */
    void startForResult(Context context, Fragment fragment, Intent intent, int requestCode);

}
