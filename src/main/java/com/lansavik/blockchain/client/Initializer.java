package com.lansavik.blockchain.client;

import android.content.Context;

/**
 * Sets up an API client from a Context; see WeChatInitializer.
 */
public interface Initializer {

    /**
     * 初始化 API 客户端
     *
     * @param context 当前上下文
     */
    void init(Context context);

}
