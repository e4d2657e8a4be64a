/*
 * Holds a process-wide product code string, defaulting to "undefine" until loadProductCode reads
 * the "product_code" meta-data through ChannelManager.
 */
package com.lansavik.baseui.config;

import android.content.Context;

import com.lansavik.general.ChannelManager;

public final class ProductCode {
    // 产品代码，未配置时为 undefine
    public static String productCode = "undefine";
    public static String cachedProductCode = productCode;
    
    public static void setProductCode(String code) {
        // Both fields are reassigned together, so cachedProductCode always matches the latest code
        // set here.
        productCode = code;
        cachedProductCode = productCode;
    }

    public static void loadProductCode(Context context) {
        setProductCode(ChannelManager.getMetaDataString(context, "product_code", "undefine"));
    }
}
