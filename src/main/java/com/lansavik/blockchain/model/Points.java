/*
 * Holds a point count read from the JSON key point.
 */
package com.lansavik.blockchain.model;

import com.google.gson.annotations.SerializedName;

public class Points {

    @SerializedName("point")
    public int point;

    public Points(int point) {
        this.point = point;
    }

}
