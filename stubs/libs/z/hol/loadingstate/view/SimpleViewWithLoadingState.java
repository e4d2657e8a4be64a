// Stand-in for SimpleViewWithLoadingState of z.hol, the author's own utility library that no
// registry serves: a FrameLayout whose first XML child is the data view; it adds a centred
// ProgressBar (loading) and a tappable TextView (empty) in code.
package z.hol.loadingstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import z.hol.loadingstate.ViewWithLoadingState;

public class SimpleViewWithLoadingState extends FrameLayout implements ViewWithLoadingState<View> {

    private View dataView;
    private ProgressBar loadingView;
    private TextView emptyView;
    private State state = State.NORMAL;
    private ReloadingListener reloadingListener;
    private OnStateChangedListener stateChangedListener;

    public SimpleViewWithLoadingState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dataView = getChildAt(0);
        loadingView = new ProgressBar(getContext());
        emptyView = new TextView(getContext());
        emptyView.setText("暂无内容");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadingListener != null) {
                    reloadingListener.onEmptyActionClick();
                }
            }
        });
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(loadingView, new LayoutParams(wrap, wrap, Gravity.CENTER));
        addView(emptyView, new LayoutParams(wrap, wrap, Gravity.CENTER));
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    @Override
    public View getDataView() {
        return dataView;
    }

    @Override
    public State getState() {
        return state;
    }

    public void setReloadingListener(ReloadingListener listener) {
        reloadingListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    /** Shows the loading indicator over the data view and hides the empty view. */
    public void showLoading() {
        show(true, false, State.LOADING);
    }

    public void startLoading() {
        showLoading();
    }

    /** Hides the loading indicator; an empty view stays. */
    public void hideLoading() {
        if (state == State.LOADING) {
            show(false, false, State.NORMAL);
        } else if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    public void stopLoading() {
        hideLoading();
    }

    /** Shows the empty view in place of the data view. */
    public void showEmpty() {
        show(false, true, State.EMPTY);
    }

    public void showData() {
        show(false, false, State.NORMAL);
    }

    private void show(boolean loading, boolean empty, State newState) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? VISIBLE : GONE);
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        if (dataView != null) {
            dataView.setVisibility(empty ? INVISIBLE : VISIBLE);
        }
        if (newState != state) {
            State old = state;
            state = newState;
            if (old == State.EMPTY && reloadingListener != null) {
                reloadingListener.onEmptyViewCleared();
            }
            if (stateChangedListener != null) {
                stateChangedListener.onStateChanged(this, newState);
            }
        }
    }

    /** Lets a SwipeRefreshLayout parent see whether the list can still scroll. */
    @Override
    public boolean canScrollVertically(int direction) {
        return dataView != null && dataView.getVisibility() == VISIBLE
                ? dataView.canScrollVertically(direction) : super.canScrollVertically(direction);
    }
}
