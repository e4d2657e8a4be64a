/*
 * Generic contract through which a view receives its presenter of type P.
 */
package com.lansavik.core.lifecycle;

/**
 * The root view contract: a view is handed its presenter.
 */
public interface BasePresenter<P> {
    void setPresenter(P presenter);
}
