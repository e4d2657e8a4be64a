/*
 * Wires AddBrandedResultFragment's icon field and the OK button's click to views in a source view,
 * and undoes both on unbind.
 */
package com.lansavik.blockchain.ui.branded;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

public class AddBrandedResultFragment_ViewBinding<T extends AddBrandedResultFragment> implements Unbinder {
  protected T target;

  private View okView;

  public AddBrandedResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok, "method 'onOkClick'");
    okView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onOkClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;

    // okView is kept only so its listener can be removed here, which stops the view from
    // referencing the fragment. The fragment has no field for this view.
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
