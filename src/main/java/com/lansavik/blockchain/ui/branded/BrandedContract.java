/*
 * Declares the view and presenter pair for a purchase screen. The presenter loads a price list and
 * user points and starts a payment. The view shows prices, user info and the pay status.
 */
package com.lansavik.blockchain.ui.branded;

import com.lansavik.blockchain.model.Amount;
import com.lansavik.blockchain.model.Points;
import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;

import java.util.List;

public interface BrandedContract {


    interface BrandedView extends LifecyclePresenter<BrandedPresenter> {
        void showUserInfo(Points info);
        void showPriceList(List<Amount> list);
        void showPayStatus(int payMethod);
    }


    interface BrandedPresenter extends Attachable {

        void loadPriceList();

        void loadDetail();

        void startPay(Amount amount, int payMethod);
    }

}
