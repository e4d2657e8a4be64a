/*
 * Pairs the capture activity with one presenter per content kind. The view supplies its Activity
 * and receives the resulting file; the presenter is started once and is handed activity results
 * and state saving.
 */
package com.lansavik.blockchain.ui.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;

import java.io.File;

public interface ContentContract {

    interface View2 extends LifecyclePresenter<Presenter>{

        void deliverFile(File file, boolean needRename);

        Activity getActivity();

    }

    interface Presenter extends Attachable {

        void start(Bundle savedState);

        boolean handleActivityResult(int requestCode, int resultCode, Intent data);

        void saveState(Bundle outState);
    }
}
