/*
 * Contract for components that take a Uri and answer with a boolean whether they accepted it.
 */
package com.lansavik.blockchain.ui;

import android.net.Uri;

public interface UriAcceptor {

    boolean accept(Uri file);
}
