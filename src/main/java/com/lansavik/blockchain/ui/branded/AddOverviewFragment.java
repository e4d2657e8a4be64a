/*
 * First step of the upload flow: a single choice button whose text and enabled state follow the
 * user's identity verification. Verified users can pick a file at once. For other users the button
 * starts disabled in a checking state while the presenter loads credits, and showCredits then sets
 * its final state. Clicking as an unverified user opens a dialog that leads to the user detail
 * screen.
 */
package com.lansavik.blockchain.ui.branded;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansavik.baseui.view.dialog.CommonDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.model.Points;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.majorui.LifecycleFragment;

public class AddOverviewFragment extends LifecycleFragment implements UploadContract.CreditsView {

    @BindView(R.id.choice)
    Button mChoice;
    private UploadContract.Presenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_overview;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, getRootView());
    }

    @Override
    public void onFirstCreate(Bundle savedInstanceState) {
        // mPresenter must already be set here. The activity sets it through setPresenter before
        // the fragment is added to the container.
        super.onFirstCreate(savedInstanceState);

        if (!LoginManager.getInstance().getUser().isIdVerified()) {
            mChoice.setText(R.string.id_verify_state_checking);
            mChoice.setEnabled(false);
            mPresenter.loadCredits();
        } else {
            mChoice.setText(R.string.choice_file);
        }
    }

    @OnClick(R.id.choice)
    public void onChoiceClick() {
        // Verification is checked again at click time. A user whose button was enabled by the
        // pending branch of showCredits still gets the dialog, not the file picker.
        if (LoginManager.getInstance().getUser().isIdVerified()) {
            mPresenter.pickFile(getActivity());
        } else {
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setTitle(R.string.global_dialog_title);
            builder.setMessage("您尚未通过身份实名认证，暂时无法上传存证！");
            builder.setPositiveButton("身份认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Navigator.openUserDetail(getActivity());
                }
            });
            builder.setNegativeButton(R.string.global_cancel, null);
            builder.show();
        }
    }

    @Override
    public void setPresenter(UploadContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showCredits(Points points) {
        // There are three outcomes. A verified user gets an enabled button. An unverified user
        // with points loaded also gets an enabled button, plus a toast that verification is
        // pending. Null points show the failure text and leave the button disabled.
        if (LoginManager.getInstance().getUser().isIdVerified()) {
            mChoice.setText(R.string.choice_file);
            mChoice.setEnabled(true);
        } else {
            if (points != null) {
                mChoice.setText(R.string.choice_file);
                showToast("尚未通过身份实名验证，请等待");
                mChoice.setEnabled(true);
            } else {
                mChoice.setText(R.string.id_verify_state_checking_fail);
                mChoice.setEnabled(false);
            }
        }
    }
}
