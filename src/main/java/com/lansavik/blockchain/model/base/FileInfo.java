/*
 * Base Gson model for a file id and name.
 */
package com.lansavik.blockchain.model.base;

import com.google.gson.annotations.SerializedName;

public class FileInfo {

    @SerializedName("fid")
    public String fileId;

    @SerializedName("name")
    public String name;

    /**
     * Needs a non-null info; both fields are overwritten, with null when info holds null.
     */
    public void copyFrom(FileInfo info) {
        this.fileId = info.fileId;
        this.name = info.name;
    }

}
