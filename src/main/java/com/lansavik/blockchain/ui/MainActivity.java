/*
 * Hosts two tabs over one container, showing either the branded overview fragment or the me
 * fragment by hiding the other one. A "+" button expands a panel of capture actions over a mask.
 * initView finds or adds the fragments, attaches a presenter to each and wires up tabs and clicks.
 * onResume passes a Uri left in MemoryCache to the list presenter. Clicks collapse the panel and
 * start the chosen Navigator action.
 */
package com.lansavik.blockchain.ui;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.ui.branded.BrandedListPresenter;
import com.lansavik.blockchain.ui.branded.BrandedOverviewFragment;
import com.lansavik.blockchain.ui.me.MePresenter;
import com.lansavik.blockchain.ui.me.MyFragment;
import com.lansavik.blockchain.view.ExpandAnimator;
import com.lansavik.cache.MemoryCache;
import com.lansavik.majorui.MajorBaseActivity;

/**
 * The main screen: the certified files and "me" tabs, and the "+" panel that adds content.
 */
public class MainActivity extends MajorBaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    TabLayout mTabs;
    ImageButton mAdd;
    ViewGroup mBox;
    View mRecordAudio, mTakePic, mRecordVideo, mAddFile, mMask;

    private BrandedOverviewFragment overviewFragment;
    private MyFragment myFragment;
    private BrandedListPresenter listPresenter;
    private ExpandAnimator expandAnimator;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_main);
        ButterKnife.bind(this);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager still holds both fragments under these tags, so
        // they are found again instead of being added twice.
        overviewFragment = (BrandedOverviewFragment) fm.findFragmentByTag("branded");
        myFragment = (MyFragment) fm.findFragmentByTag("me");
        // If either tag is missing, both fragments are created and added, with the me fragment
        // hidden so that the first tab's content shows.
        if (overviewFragment == null || myFragment == null) {
            overviewFragment = new BrandedOverviewFragment();
            myFragment = new MyFragment();
            fm.beginTransaction()
                    .add(R.id.container, overviewFragment, "branded")
                    .add(R.id.container, myFragment, "me")
                    .hide(myFragment)
                    .commit();
        }
        // New presenters are made on every initView, and only the list presenter is kept, for
        // onResume.
        listPresenter = new BrandedListPresenter(overviewFragment);
        new MePresenter(myFragment);

        mTabs.addTab(mTabs.newTab().setText(R.string.tab_branded));
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_me));
        mTabs.addOnTabSelectedListener(this);

        expandAnimator = new ExpandAnimator(mBox, mAdd);
        // The add button, the mask and all four actions share onClick, which tells them apart by
        // identity.
        for (View v : new View[]{mAdd, mMask, mTakePic, mRecordVideo, mAddFile, mRecordAudio}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A file shared in or captured is left here by Navigator.openMainWithFile.
        Object file = MemoryCache.getInstance().get("addFileData");
        // Anything other than a Uri under this key is ignored.
        if (file instanceof Uri) {
            listPresenter.accept((Uri) file);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is the first tab added, the branded overview, and any other position shows
        // the me fragment.
        Fragment show = tab.getPosition() == 0 ? overviewFragment : myFragment;
        Fragment hide = tab.getPosition() == 0 ? myFragment : overviewFragment;
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the add button while the panel is collapsed opens it. Every other click,
        // including a second tap on the add button or a tap on the mask, collapses it first.
        if (v == mAdd && !expandAnimator.isExpanded()) {
            mMask.setVisibility(View.VISIBLE);
            expandAnimator.expand();
            return;
        }
        mMask.setVisibility(View.GONE);
        expandAnimator.collapse();
        // An action starts after the collapse, and the add button and the mask match none of these
        // branches, so they only close the panel.
        if (v == mTakePic) {
            Navigator.openTakePicture(this);
        } else if (v == mRecordVideo) {
            Navigator.openRecordVideo(this);
        } else if (v == mAddFile) {
            Navigator.openPickFile(this);
        } else if (v == mRecordAudio) {
            Navigator.openRecordAudio(this);
        }
    }

    @Override
    protected void onDestroy() {
        overviewFragment.onActivityAttached(this);
        myFragment.onActivityAttached(this);
        super.onDestroy();
    }
}
