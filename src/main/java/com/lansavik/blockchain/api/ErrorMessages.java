/*
 * Turns numeric error codes from the verification, registration and general APIs into display
 * text, taken either from string resources or from the server's own message.
 */
package com.lansavik.blockchain.api;

import android.content.Context;

import com.lansavik.blockchain.R;

public final class ErrorMessages {
    /**
     * Codes without a case, such as 1, 2, 3, 5 or any negative value, fall back to the ver_code_0
     * resource, the same text as code 0.
     */
    public static String getVerCodeMessage(Context context, int errorCode) {
        int resId;
        switch (errorCode) {
            case 0:
                resId = R.string.ver_code_0;
                break;
            case 4:
                resId = R.string.ver_code_4;
                break;
            case 6:
                resId = R.string.ver_code_6;
                break;
            case 7:
                resId = R.string.ver_code_7;
                break;
            case 8:
                resId = R.string.ver_code_8;
                break;
            case 9:
                resId = R.string.ver_code_9;
                break;
            case 10:
                resId = R.string.ver_code_10;
                break;
            case 11:
                resId = R.string.ver_code_11;
                break;
            case 12:
                resId = R.string.ver_code_12;
                break;
            case 13:
                resId = R.string.ver_code_13;
                break;
            case 14:
                resId = R.string.ver_code_14;
                break;
            case 15:
                resId = R.string.ver_code_15;
                break;
            case 16:
                resId = R.string.ver_code_16;
                break;
            default:
                resId = R.string.ver_code_0;
        }
        return context.getString(resId);
    }

    /**
     * Code 0 returns serverMsg as is, even when it is null; codes 1 and 2 use their own resources;
     * any other code, say 5, gets the reg_code_0 resource because it is nonzero.
     */
    public static String getRegCodeMessage(Context context, int errorCode, String serverMsg) {
        int resId;
        switch (errorCode) {
            case 0:
                resId = R.string.reg_code_0;
                break;
            case 1:
                resId = R.string.reg_code_1;
                break;
            case 2:
                resId = R.string.reg_code_2;
                break;
            default:
                resId = R.string.reg_code_0;
                break;
        }
        return errorCode != 0 ? context.getString(resId) : serverMsg;
    }

    /**
     * Only code 20007 replaces the server text, with a fixed literal; every other code returns
     * serverMsg unchanged.
     */
    public static String getErrorMessage(Context context, int errorCode, String serverMsg) {
        switch (errorCode) {
            case 20007:
                return "积分不足";
            default:
                return serverMsg;
        }
    }
}
