/*
 * Pairs the account screen's view and presenter: the view shows the profile, the credits, and the
 * e-sign and ID verification states as ints, and the presenter handles logout.
 */
package com.lansavik.blockchain.ui.me;

import com.lansavik.blockchain.model.Points;
import com.lansavik.blockchain.model.UserProfile;
import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;

public interface UserDetailContract {

    interface UserDetailView extends LifecyclePresenter<UserDetailPresenter> {

        void showUser(UserProfile user);

        void setESignState(int state);

        void setIdState(int state);

        void showCredits(Points credits);
    }

    interface UserDetailPresenter extends Attachable {

        void logout();
    }
}
