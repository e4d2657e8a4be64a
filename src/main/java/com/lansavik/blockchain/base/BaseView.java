/*
 * Lets presenters reach the paging counter of any list view through this one method.
 */
package com.lansavik.blockchain.base;

import com.lansavik.network.model.AttemptCounter;

/**
 * A paged list view: its counter tells whether more pages may be loaded.
 */
public interface BaseView {
    AttemptCounter getPaginator();
}
