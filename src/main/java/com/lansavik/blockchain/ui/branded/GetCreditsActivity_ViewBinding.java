/*
 * Connects GetCreditsActivity's view fields to the views of a layout and routes clicks on the buy
 * button to doBuy through a debouncing listener. Each lookup is required, so a missing or wrongly
 * typed view fails at construction. unbind clears the fields and the listener and may be called
 * only once.
 */
package com.lansavik.blockchain.ui.branded;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class GetCreditsActivity_ViewBinding<T extends GetCreditsActivity> implements Unbinder {
  protected T target;

  private View buyView;

  public GetCreditsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.list, "field 'mLoading'", SimpleViewWithLoadingState.class);
    target.mCurrentCredits = Utils.findRequiredViewAsType(source, R.id.current_credits, "field 'mCurrentCredits'", TextView.class);
    target.mPaymethods = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'mPaymethods'", LinearLayout.class);
    // The buy view is kept in buyView so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.buy, "field 'mBuy' and method 'doBuy'");
    target.mBuy = Utils.castView(view, R.id.buy, "field 'mBuy'", Button.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBuy(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoading = null;
    target.mCurrentCredits = null;
    target.mPaymethods = null;
    target.mBuy = null;

    buyView.setOnClickListener(null);
    buyView = null;

    this.target = null;
  }
}
