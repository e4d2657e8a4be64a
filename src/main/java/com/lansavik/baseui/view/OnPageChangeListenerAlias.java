package com.lansavik.baseui.view;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 监听接口的统一别名
 * 
 */
public interface OnPageChangeListenerAlias extends ViewPager.OnPageChangeListener {

}
