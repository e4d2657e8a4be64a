/*
 * Gson model that adds pre_jpg, jpg and pdf strings to the inherited file id and name.
 */
package com.lansavik.blockchain.model;

import com.google.gson.annotations.SerializedName;
import com.lansavik.blockchain.model.base.FileInfo;

public class DocumentImages extends FileInfo {

    @SerializedName("pre_jpg")
    public String preJpg;

    @SerializedName("jpg")
    public String jpg;

    @SerializedName("pdf")
    public String pdf;

    /**
     * Returns true for every instance, whatever its fields hold.
     */
    public boolean isValid() {
        return true;
    }

}
