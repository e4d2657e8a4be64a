/*
 * Shows the success screen with a 200 by 200 upload-ok icon and an OK button that calls
 * finishActivity.
 */
package com.lansavik.blockchain.ui.branded;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.PicassoHolder;
import com.lansavik.blockchain.R;
import com.lansavik.majorui.LifecycleFragment;

public class AddBrandedResultFragment extends LifecycleFragment {

    @BindView(R.id.icon)
    ImageView mIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_success;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, getRootView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The icon is loaded once the host activity exists, because Picasso is built from
        // getActivity().
        loadIcon();
    }

    public void loadIcon() {
        // Guarded so that a call made before the root view exists does nothing.
        if (getRootView() != null) {
            PicassoHolder.resize(PicassoHolder.with(getActivity()).load(R.mipmap.ic_upload_ok), 200, 200).into(mIcon);
        }
    }

    @OnClick(R.id.ok)
    public void onOkClick(View view) {
        finishActivity();
    }
}
