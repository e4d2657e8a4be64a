/*
 * Shows the guide layout. Tapping start records launch state 1000, opens MainActivity and finishes
 * this screen.
 */
package com.lansavik.blockchain.ui;

import android.content.Intent;
import android.view.View;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.inf.settings.AppSettings;
import com.lansavik.majorui.MajorBaseActivity;

/**
 * Shown on the first launch; leaving it marks the guide as seen.
 */
public class GuideActivity extends MajorBaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.layout_guide);
        findViewById(R.id.start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppSettings.getInstance().setLaunchState(1000);
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the guide from the back stack, so going back from MainActivity does not
        // return to it.
        finish();
    }
}
