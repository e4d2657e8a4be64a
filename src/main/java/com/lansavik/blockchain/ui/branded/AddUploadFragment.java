/*
 * Shows a loading image while an upload runs and reports its outcome. The layout's icon is bound
 * in initViews, the loading image is drawn into it on first creation, and the upload presenter is
 * received through setPresenter and calls back through showResult.
 */
package com.lansavik.blockchain.ui.branded;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.PicassoHolder;
import com.lansavik.blockchain.R;
import com.lansavik.majorui.LifecycleFragment;

public class AddUploadFragment extends LifecycleFragment implements UploadContract.UploadResultView {

    private UploadContract.Presenter presenter;

    @BindView(R.id.icon)
    ImageView mIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_uploading;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, getRootView());
    }

    @Override
    public void onFirstCreate(Bundle savedInstanceState) {
        super.onFirstCreate(savedInstanceState);
        // Decodes the loading image at 200 by 200 pixels into mIcon, which must already be bound.
        PicassoHolder.resize(PicassoHolder.with(getActivity()).load(R.mipmap.ic_loading), 200, 200).into(mIcon);
    }

    @Override
    public void showResult(int status) {
        // Only status 0 gives feedback, a success toast; any other status is ignored here.
        if (status == 0) {
            showToast("传证成功");
        }
    }

    @Override
    public void setPresenter(UploadContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
