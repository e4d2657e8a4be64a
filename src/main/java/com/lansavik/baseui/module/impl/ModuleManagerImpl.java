/*
 * Singleton module registry keyed by "name:interfaceClassName". findModule builds that key and
 * looks it up, logging through ModuleOperator and returning null when nothing is stored. init
 * walks the modules in insertion order: Initializable modules that are also AsyncModule are queued
 * on a single background thread, and other Initializable modules run on the caller's thread. Any
 * GsonConfigurable module edits one shared GsonBuilder, which is then built and set as JsonCodec's
 * global Gson.
 */
package com.lansavik.baseui.module.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.lansavik.baseui.module.AsyncModule;
import com.lansavik.baseui.module.GsonConfigurable;
import com.lansavik.baseui.module.Initializable;
import com.lansavik.baseui.module.Module;
import com.lansavik.baseui.module.ModuleManager;
import z.hol.json.JsonCodec;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ModuleManagerImpl implements ModuleManager {
    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    private static final ModuleManager INSTANCE = new ModuleManagerImpl();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    private ExecutorService executor = null;
    /**
     * 模块键（名字:接口类名）到模块实例的映射
     */
    private final HashMap<String, Module> modules = new LinkedHashMap<String, Module>();

    private ModuleManagerImpl() {
    }

    /**
     * 按名字和接口类型获取模块，未找到时返回 null
     * 
     * @param tag
     *            模块的名字
     * @param interfaceType
     *            模块对应的类型接口
     */
    @Override
    public Module findModule(String tag, Class<? extends Module> interfaceType) {
        // TextUtils.isEmpty treats null as empty, so a null or "" tag throws before any key is
        // built.
        if (TextUtils.isEmpty(tag))
            throw new IllegalArgumentException();

        // For example, tag "user" with interface com.x.UserApi gives the key "user:com.x.UserApi".
        String key = moduleKey(tag, interfaceType);

        Module m = modules.get(key);
        if (m == null)
            return onModuleNotFound(interfaceType);

        return m;
    }

    public GsonBuilder createGson() {
        GsonBuilder gson = new GsonBuilder();
        // Null fields are written as JSON null, and a field named fooBar becomes foo_bar.
        gson.serializeNulls();
        gson.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gson;
    }

    @Override
    public void init(Context context) {
        GsonBuilder gson = createGson();

        // The map is a LinkedHashMap, so synchronous inits and Gson edits run in registration
        // order.
        for (Module m : modules.values()) {
            Class<?> initializeClass = Initializable.class;
            if (initializeClass.isInstance(m)) {
                // 可延时加载
                if (m instanceof AsyncModule) {
                    // The executor is created only when an async module exists; with one thread,
                    // async inits run one after another in submit order.
                    if (executor == null)
                        executor = Executors.newSingleThreadExecutor();
                    executor.submit(new ModuleInitTask(context, (Initializable) m));
                } else if (((Initializable) m).init(context)) {

                } else {
                    Log.e(ModuleOperator.TAG, m.getClass().getSimpleName() + " init error");
                }
            }
            // Checked for every module, whether or not it is Initializable; the boolean result is
            // ignored.
            if (m instanceof GsonConfigurable)
                ((GsonConfigurable) m).configureGson(gson);
        }

        if (executor != null) {
            // shutdown still lets queued async inits finish, so the global Gson below may be set
            // before they complete; clearing the field lets a later init create a new executor.
            executor.shutdown();
            executor = null;
        }

        // 为JsonCodec指定一个全局的gson对象
        JsonCodec.setGlobalGson(gson.create());
    }

    private String moduleKey(String tag, Class<?> clazz) {
        return new StringBuilder().append(tag).append(":")
                .append((clazz != null) ? clazz.getName() : "null").toString();
    }

    public Module onModuleNotFound(Class<? extends Module> interfaceType) {
        ModuleOperator.logError("模块 " + interfaceType.getSimpleName() + " 未注册!!");
        return null;
    }

    /**
     * Carries the context and module to the executor thread and logs when init returns false.
     */
    private static class ModuleInitTask implements Runnable {
        private Context context;
        private Initializable module;

        public ModuleInitTask(Context context, Initializable module) {
            this.context = context;
            this.module = module;
        }

        @Override
        public void run() {
            if (module != null && !module.init(context)) {
                Log.e(ModuleOperator.TAG, module.getClass().getSimpleName() + " init error().");
            }
        }
    }
}
