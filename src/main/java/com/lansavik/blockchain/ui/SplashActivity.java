/*
 * Shows a full-window splash image, then after three seconds opens MainActivity or GuideActivity,
 * depending on the stored launch state, and finishes. The timer is an Rx subscription kept in
 * mSubscription so that onDestroy can cancel it. Picasso loads the image once the ImageView has a
 * size.
 */
package com.lansavik.blockchain.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.PicassoHolder;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.inf.settings.AppSettings;
import com.lansavik.majorui.MajorBaseActivity;
import com.lansavik.network.RxSubscriber;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class SplashActivity extends MajorBaseActivity {

    private Subscription mSubscription;

    ImageView mPic;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_splash);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
        mPic = ButterKnife.findById(this, R.id.pic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Observable.empty() emits no items. delay postpones its completion by three seconds, and
        // observeOn delivers onCompleted on the main thread, so the navigation runs there.
        mSubscription = Observable.empty().delay(3L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Object>() {
            @Override
            public void onCompleted() {
                // Only a launch state of exactly 1000 goes straight to MainActivity; every other
                // value opens GuideActivity.
                if (AppSettings.getInstance().getLaunchState() == 1000) {
                    startActivity(new Intent(activity, MainActivity.class));
                } else {
                    startActivity(new Intent(activity, GuideActivity.class));
                }
                finish();
            }
        });

        // Posting to the view lets resize read its laid-out width and height instead of 0 before
        // the first layout. A Picasso failure is only printed.
        mPic.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PicassoHolder.with(activity)
                            .load(R.mipmap.pic_spalash)
                            .resize(mPic.getWidth(), mPic.getHeight())
                            .centerCrop()
                            .into(mPic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onCompleted from starting a screen after the splash has been
        // destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
