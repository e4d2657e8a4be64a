/*
 * Declares one method through which an implementer supplies a Context.
 */
package com.lansavik.core.lifecycle.presenter;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
