/*
 * Generic host activity that shows one fragment named by the "fragmentName" intent extra, passing
 * all intent extras to it as arguments. checkPrerequisites reads the name and extras and returns
 * false when the name is empty. initView relies on those fields, so it must run after
 * checkPrerequisites. initView builds a FrameLayout container, removes any fragments already in
 * the manager, and adds the new one under the tag "main". An optional "themeRes" extra is applied
 * before super.onCreate, lifecycle dispatch is always on, and a close-all broadcast with level 0
 * or more finishes it.
 */
package com.lansavik.majorui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import java.util.List;

import org.apache.http.Header;

import com.lansavik.general.net.http.ResponseInfo;

public class MajorCommonActivity extends MajorBaseActivity {

    private String title = null;
    private String pageName = null;
    private String fragmentName;
    private Bundle fragmentArgs;
    private boolean pageNameResolved = false;
    private int themeRes;

    @Override
    protected boolean isDispatchEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate builds any views, so it is applied here
        // first.
        if(getIntent().hasExtra("themeRes")) {
            themeRes = getIntent().getIntExtra("themeRes", 0);
            setTheme(themeRes);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean checkPrerequisites() {
        // The superclass result is not used; only the fragment name decides the outcome.
        super.checkPrerequisites();

        Intent intent = getIntent();
        fragmentName = intent.getStringExtra("fragmentName");
        // All extras, fragmentName and themeRes included, become the fragment's arguments; this is
        // null when the intent carries no extras.
        fragmentArgs = intent.getExtras();

        return !TextUtils.isEmpty(fragmentName);
    }

    @Override
    protected void initView() {
        FrameLayout contentView = new FrameLayout(activity);
        // The fixed id lets the fragment transaction below target this container.
        contentView.setId(R.id.container);
        setContentView(contentView);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayUseLogoEnabled(true);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // 退出所有Fragment
        List<Fragment> fragments = fm.getFragments();
        // getFragments() may return null or hold null entries, hence both checks.
        if(fragments != null) {
            for(Fragment fragment : fragments) {
                if(fragment == null) continue;
                transaction.remove(fragment);
            }
        }

        // Fragment.instantiate creates the class by name through reflection and throws if it
        // cannot be created.
        Fragment fragment = Fragment.instantiate(this, fragmentName, fragmentArgs);
        transaction.add(R.id.container, fragment, "main");

        transaction.commit();

        if(fragment instanceof LifecycleFragment) {
            // The fragment's page name becomes the title that getPageName checks; a fragment that
            // is not a LifecycleFragment leaves title null.
            title = ((LifecycleFragment) fragment).getPageName();
        }
    }

    @Override
    public String getPageName() {
        // Resolved once, on the first call. For example, a fragment returning "Home" leaves
        // pageName null, so only the fragment reports, while a fragment returning null or "" gives
        // "" and the activity reports its class name.
        if(!pageNameResolved) {
            pageNameResolved = true;

            // Fragment 有页面名称时由其自身统计，此处保持 null
            if(TextUtils.isEmpty(title)) {
                pageName = "";
            }
        }

        return pageName;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes directly instead of going through onHomeSelected.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSuccess(int requestCode, int httpCode, Header[] headers, ResponseInfo responseInfo) {

    }

    @Override
    protected void onDestroy() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Looks the hosted fragment up by the "main" tag set in initView; nothing is removed if it
        // was never added.
        Fragment fragment = fm.findFragmentByTag("main");
        if(fragment != null) transaction.remove(fragment);
        // The state may already be saved (a rotation), and nothing of it is kept here.
        transaction.commitAllowingStateLoss();

        super.onDestroy();
    }

    @Override
    protected void onCloseRequest(int requestCode, int closeLevel) {
        // Finishes at level 0 too, so even the default level closes this activity, while
        // MajorBaseActivity needs 1 or more.
        if(closeLevel >= 0) {
            finish();
        }
    }
}
