/*
 * Gson model for a notification with a type, a message and a creation time, plus two display
 * strings that are worked out lazily and cached.
 */
package com.lansavik.blockchain.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Notification {

    @SerializedName("mtype")
    public int messageType;

    @SerializedName("message")
    public String message;

    @SerializedName("create_at")
    private String createAt;
    public long timestamp;

    // 类型 Label
    private String label;

    /**
     * Types 1, 2 and 3 get their own labels and any other value gets the general system label; the
     * first result is cached in label, so a later change to messageType is not reflected.
     */
    public String getTypeLabel() {
        if (label == null) {
            switch (messageType) {
                case 1:
                    label = "实名认证成功";
                    break;
                case 2:
                    label = "实名认证失败";
                    break;
                case 3:
                    label = "存证成功";
                    break;
                default:
                    label = "系统消息";
                    break;
            }
        }

        return label;
    }

    /**
     * Returns create_at as deserialized when present; otherwise formats timestamp with the given
     * format and stores the text in createAt, so later calls return that text even when passed
     * another format.
     */
    public String formatCreateAt(SimpleDateFormat format) {
        if (createAt == null) {
            createAt = format.format(new Date(timestamp));
        }

        return createAt;
    }

}
