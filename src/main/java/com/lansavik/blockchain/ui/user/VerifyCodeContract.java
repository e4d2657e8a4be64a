/*
 * Declares a presenter that is told each time the phone number changes.
 */
package com.lansavik.blockchain.ui.user;

import com.lansavik.core.lifecycle.Attachable;

public interface VerifyCodeContract {
    interface Presenter extends Attachable {
        void onPhoneChanged(String phone);
    }
}
