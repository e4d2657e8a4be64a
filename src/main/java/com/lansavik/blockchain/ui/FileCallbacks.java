/*
 * Declares two nested callback contracts: FileAcceptor, a presenter over FileUriCallbacks that
 * takes a File and returns a boolean, and FileUriCallbacks, an attachable view that also takes a
 * Uri.
 */
package com.lansavik.blockchain.ui;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.BasePresenter;

import java.io.File;

public interface FileCallbacks {

    interface FileAcceptor<P extends FileUriCallbacks> extends BasePresenter<P> {

        boolean accept(File file);
    }

    interface FileUriCallbacks extends Attachable, UriAcceptor {

    }

}
