/*
 * Pairs the message screen's view and presenter: the presenter loads one page by attempt number,
 * and the view receives that page's notifications through showMessages.
 */
package com.lansavik.blockchain.ui.me;

import com.lansavik.blockchain.base.BaseView;
import com.lansavik.blockchain.model.Notification;
import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;

import java.util.List;

public interface MessageContract {

    interface MessageView extends LifecyclePresenter<MessagePresenter>, BaseView {

        void showMessages(List<Notification> results);
    }

    interface MessagePresenter extends Attachable {

        void loadMessages(int attempt);
    }
}
