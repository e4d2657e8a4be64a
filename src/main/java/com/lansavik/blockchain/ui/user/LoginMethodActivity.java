/*
 * Shows the choice of login methods and closes itself once a login or a registration succeeds
 * elsewhere. It is subscribed to the event bus from onCreate until onDestroy. The login button
 * opens LoginActivity, and a register menu item opens RegisterActivity.
 */
package com.lansavik.blockchain.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.common.RegisterEvent;
import com.lansavik.blockchain.common.LoginEvent;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.util.BusHolder;

public class LoginMethodActivity extends ToolbarActivity implements View.OnClickListener {

    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.wechat)
    View mWechat;
    @BindView(R.id.qq)
    View mQQ;
    @BindView(R.id.sina)
    View mSina;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_login_methods);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // All four views get this listener, but onClick acts only on the login button; taps on the
        // other three do nothing.
        mLogin.setOnClickListener(this);
        mWechat.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mSina.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMenu();
        // Registered in onCreate and removed in onDestroy, so the screen receives both events for
        // its whole life, including while LoginActivity or RegisterActivity is on top.
        BusHolder.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHolder.unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (mLogin == v) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onPrepareMenu(Menu menu) {
        // Inflated only when the register item is absent, so repeated onPrepareMenu calls don't add
        // duplicate items.
        if (menu.findItem(R.id.register) == null) {
            getMenuInflater().inflate(R.menu.login_method, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The register item is handled here and reported as consumed. Every other item keeps the
        // base class's answer.
        boolean consumed = true;
        if (item.getItemId() == R.id.register) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * RegisterEvent is posted by RegisterActivity after a successful registration.
     */
    @Subscribe
    public void onRegister(RegisterEvent event) {
        // Either event closes this screen, so a successful login or registration does not return
        // the user to the method choice.
        finish();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        finish();
    }
}
