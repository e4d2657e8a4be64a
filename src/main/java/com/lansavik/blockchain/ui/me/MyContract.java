/*
 * Pairs the profile tab's view and presenter: the presenter drives the user info, the unread
 * message badge and the navigation callbacks on the view, and the view forwards taps for user
 * detail and messages to the presenter.
 */
package com.lansavik.blockchain.ui.me;

import android.net.Uri;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.BasePresenter;

public interface MyContract {

    interface MyView extends BasePresenter<MyPresenter> {

        void showUserInfo(Uri avatar, String name, String from);

        void updateMessageCount(int count);

        void openRecords();

        void openAccount();

        void openHome();
    }

    interface MyPresenter extends Attachable {

        void openUserDetail();

        void openMessages();
    }
}
