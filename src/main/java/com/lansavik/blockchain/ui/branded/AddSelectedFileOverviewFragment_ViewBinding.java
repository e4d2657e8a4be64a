/*
 * Binds the summary fragment's seven view fields by id and wires two click targets: get_credits to
 * onGetCredits and next to onUploadClick. Both clickable views are kept so that unbind can remove
 * their listeners before it nulls every field and the target.
 */
package com.lansavik.blockchain.ui.branded;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

public class AddSelectedFileOverviewFragment_ViewBinding<T extends AddSelectedFileOverviewFragment> implements Unbinder {
  protected T target;

  private View getCreditsView;

  private View uploadView;

  public AddSelectedFileOverviewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The shared view variable is reused for each clickable view. Each one is looked up once and
    // then cast for its field.
    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mCredits = Utils.findRequiredViewAsType(source, R.id.credits, "field 'mCredits'", TextView.class);
    // get_credits is both the mGetCredits field and a click target, and castView requires it to be
    // a TextView.
    view = Utils.findRequiredView(source, R.id.get_credits, "field 'mGetCredits' and method 'onGetCredits'");
    target.mGetCredits = Utils.castView(view, R.id.get_credits, "field 'mGetCredits'", TextView.class);
    getCreditsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCredits(v);
      }
    });
    // The next button is bound to mUpload, whose enabled state the fragment toggles in
    // showCredits. Its clicks also go through a debouncing listener.
    view = Utils.findRequiredView(source, R.id.next, "field 'mUpload' and method 'onUploadClick'");
    target.mUpload = Utils.castView(view, R.id.next, "field 'mUpload'", Button.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTitle = null;
    target.mSize = null;
    target.mDate = null;
    target.mCredits = null;
    target.mGetCredits = null;
    target.mUpload = null;

    // The listeners are removed so that these views no longer reference the target fragment.
    getCreditsView.setOnClickListener(null);
    getCreditsView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;

    this.target = null;
  }
}
