/*
 * Extends Points with ID and signature verification flags that can be copied from another Points
 * and checked.
 */
package com.lansavik.blockchain.model;

import com.google.gson.annotations.SerializedName;

public class RealNameStatus extends Points {

    @SerializedName("id_verification")
    public int idVerification;

    @SerializedName("sign_verification")
    public int signVerification;

    public RealNameStatus() {
        super(0);
    }

    /**
     * Null resets all three fields to 0, a plain Points sets only point and keeps the current
     * flags, and a RealNameStatus copies all three.
     */
    public void copyFrom(Points points) {
        if (points == null) {
            this.point = 0;
            this.idVerification = 0;
            this.signVerification = 0;
        } else {
            this.point = points.point;
            if (points instanceof RealNameStatus) {
                idVerification = ((RealNameStatus)points).idVerification;
                signVerification = ((RealNameStatus)points).signVerification;
            }
        }
    }

    /**
     * Only 1 counts as verified.
     */
    public boolean isIdVerified() {
        return idVerification == 1;
    }

}
