/*
 * Binds AddOverviewFragment's choice button as both a field and a click target that calls
 * onChoiceClick, and clears both on unbind.
 */
package com.lansavik.blockchain.ui.branded;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

public class AddOverviewFragment_ViewBinding<T extends AddOverviewFragment> implements Unbinder {
  protected T target;

  private View choiceView;

  public AddOverviewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click, and castView throws if the view with this id
    // is not a Button.
    view = Utils.findRequiredView(source, R.id.choice, "field 'mChoice' and method 'onChoiceClick'");
    target.mChoice = Utils.castView(view, R.id.choice, "field 'mChoice'", Button.class);
    choiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChoiceClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChoice = null;

    // Removing the listener drops the view's reference back to the target fragment.
    choiceView.setOnClickListener(null);
    choiceView = null;

    this.target = null;
  }
}
