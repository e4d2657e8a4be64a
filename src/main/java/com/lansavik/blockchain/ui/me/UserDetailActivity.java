/*
 * Shows the account screen: avatar, nickname, credit balance and two verification states, with
 * actions for verification, signature, credits and logout. onCreate registers the activity on the
 * event bus and creates UserDetailPresenterImpl, which sets itself as presenter and loads the
 * user. The presenter then calls showUser, showCredits and the two state setters. Logout goes
 * through the presenter, which posts a LogoutEvent that returns to this activity's bus subscriber
 * and finishes the screen.
 */
package com.lansavik.blockchain.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.CircleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoHolder;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.common.LogoutEvent;
import com.lansavik.blockchain.model.Points;
import com.lansavik.blockchain.model.UserProfile;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.blockchain.view.LabelEditLayout;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.util.BusHolder;

public class UserDetailActivity extends ToolbarActivity implements View.OnClickListener, UserDetailContract.UserDetailView {

    @BindView(R.id.avatar_panel)
    LabelEditLayout mAvatarPanel;
    @BindView(R.id.nickname_panel)
    LabelEditLayout mNickPanel;
    @BindView(R.id.credits_panel)
    LabelEditLayout mCreditsPanel;
    @BindView(R.id.id_panel)
    LabelEditLayout mIdPanel;
    @BindView(R.id.e_sign_panel)
    LabelEditLayout mESignPanel;

    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.credits)
    TextView mCredits;

    @BindView(R.id.id_check_text)
    TextView mIdCheckText;
    @BindView(R.id.e_sign_text)
    TextView mESignCheckText;
    @BindView(R.id.id_check)
    Button mIdCheck;
    @BindView(R.id.e_sign)
    Button mESignCheck;

    private UserDetailContract.UserDetailPresenter presenter;
    private Picasso picasso;
    private UserProfile user;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_user_detail);
        ButterKnife.bind(this);
        // Only the credits panel uses this activity's onClick; the buttons and logout are wired
        // through the @OnClick methods instead.
        mCreditsPanel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的账号");
        // Registered here and unregistered in onDestroy, so the LogoutEvent subscriber receives
        // events only while the activity exists.
        BusHolder.getBus().register(this);

        picasso = PicassoHolder.with(this);
        // The presenter's constructor calls setPresenter, so presenter is set before loadUser
        // reports back.
        new UserDetailPresenterImpl(this).loadUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHolder.getBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mCreditsPanel) {
            Navigator.openGetCredits(this);
        }
    }

    /**
     * Click handler for the logout view; the bus handler below shares this name, and the parameter
     * type tells the two apart.
     */
    @OnClick(R.id.login_out)
    public void onLoginOut(View view) {
        presenter.logout();
    }

    @OnClick(R.id.id_check)
    public void onCheckId(View view) {
        Navigator.openIdVerify(this);
    }

    @OnClick(R.id.e_sign)
    public void onCheckESign(View view) {
        Navigator.openSignature(this);
    }

    /**
     * Receives the LogoutEvent that the presenter posts after the local logout and closes this
     * screen.
     */
    @Subscribe
    public void onLoginOut(LogoutEvent event) {
        finish();
    }

    @Override
    public void setPresenter(UserDetailContract.UserDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean isError, Throwable throwable) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showUser(UserProfile user) {
        this.user = user;

        // Loads the default avatar drawable at 56 by 56, cropped to a circle, using the same
        // drawable as the placeholder.
        PicassoHolder.resize(picasso.load(R.mipmap.ic_user_avatar), 56, 56)
                .placeholder(R.mipmap.ic_user_avatar)
                .centerCrop()
                .transform(CircleTransformation.getInstance())
                .into(mAvatar);
        mNickname.setText(user.nickName);
    }

    @Override
    public void setESignState(int state) {
        updateVerifyState(mESignCheckText, mESignCheck, state);
    }

    @Override
    public void setIdState(int state) {
        updateVerifyState(mIdCheckText, mIdCheck, state);
    }

    // 0 未认证，1 已认证，2 审核中，3 未通过
    private void updateVerifyState(TextView textView, Button button, int state) {
        // The text is shown for states 1 to 3 and the button for states 0 and 3, so a failed check
        // can be retried; any other state leaves both views as they were.
        switch (state) {
            case 0:
                textView.setText(R.string.verify_no);
                textView.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                break;
            case 1:
                textView.setText(R.string.verify_ok);
                textView.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                break;
            case 2:
                textView.setText(R.string.verify_checking);
                textView.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                break;
            case 3:
                textView.setText(R.string.verify_no_pass);
                textView.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showCredits(Points credits) {
        // Shows the raw point value, so for example 120 becomes "120".
        mCredits.setText(String.valueOf(credits.point));
    }
}
