/*
 * Gson model that adds a review status and a creation time to the file info.
 */
package com.lansavik.blockchain.model;

import com.google.gson.annotations.SerializedName;
import com.lansavik.blockchain.model.base.FileInfo;

public class VerificationStatus extends FileInfo {

    @SerializedName("status")
    public int status;

    @SerializedName("create_at")
    public String createAt;

    /**
     * 检查当前是否已经审核通过.
     */
    public boolean isVerified() {
        // Any other status, including 0 when the key is absent, counts as not verified.
        return status == 1;
    }

}
