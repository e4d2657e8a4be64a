// Stand-in for ViewWithLoadingState of z.hol, the author's own utility library that no registry
// serves: a view that shows its data, a loading indicator or an empty view.
package z.hol.loadingstate;

import android.view.View;

public interface ViewWithLoadingState<V extends View> {

    enum State {
        NORMAL, LOADING, EMPTY, ERROR
    }

    interface ReloadingListener {
        /** The empty view was tapped. */
        void onEmptyActionClick();

        /** The empty view was replaced by another state. */
        void onEmptyViewCleared();
    }

    interface OnStateChangedListener {
        void onStateChanged(ViewWithLoadingState<?> view, State state);
    }

    V getDataView();

    State getState();
}
