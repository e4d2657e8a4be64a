/*
 * Screen for buying credits. It lists price plans in a three-column grid, shows the user's current
 * credit balance and offers pay methods, then hands the chosen plan and method to a
 * BrandedContract presenter. The presenter reports back through the BrandedView callbacks:
 * showPriceList, showUserInfo, showLoading while a payment is awaited, showPayStatus with the
 * outcome, and onResult for request errors. The paying flag links doBuy to onStart, so returning
 * to the screen while a payment is unresolved leads to a prompt asking whether it succeeded.
 */
package com.lansavik.blockchain.ui.branded;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansavik.baseui.adapter.ListAdapter;
import com.lansavik.baseui.adapter.RecyclerListAdapter;
import com.lansavik.baseui.adapter.RecyclerViewHolder;
import com.lansavik.baseui.view.dialog.AlertDialog;
import com.lansavik.baseui.view.dialog.ProgressDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.common.result.ApiException;
import com.lansavik.blockchain.model.Amount;
import com.lansavik.blockchain.model.Points;
import com.lansavik.blockchain.view.GridSpacingDecoration;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.util.DisplayUtil;
import com.lansavik.majorui.view.AdapterViewBinder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class GetCreditsActivity extends ToolbarActivity implements BrandedContract.BrandedView {

    /**
     * Wraps the plan grid with loading states; its data view is the RecyclerView later held in
     * planList.
     */
    @BindView(R.id.list)
    SimpleViewWithLoadingState mLoading;
    @BindView(R.id.current_credits)
    TextView mCurrentCredits;
    @BindView(R.id.pay_method)
    LinearLayout mPaymethods;
    @BindView(R.id.buy)
    Button mBuy;

    /**
     * Taken from mLoading in initView, so it is null until then.
     */
    RecyclerView planList;

    /**
     * Set only when a plan is tapped and null until then; doBuy refuses to start a payment while
     * it is null.
     */
    private Amount selectedPlan;

    /**
     * Assigned only through setPresenter. onCreate calls attach and loadPriceList on it right
     * after constructing BrandedPayPresenter, so that constructor has to pass itself to
     * setPresenter first.
     */
    private BrandedContract.BrandedPresenter presenter;

    private PlanAdapter planAdapter;
    private AdapterViewBinder payMethodView;
    private PayMethodAdapter payMethodAdapter;

    /**
     * Non-null only while the wait-for-payment progress dialog is up; it is nulled wherever it is
     * dismissed so showLoading can create a fresh one.
     */
    private ProgressDialog waitingDialog;
    private AlertDialog payFailDialog;

    /**
     * True from doBuy until showPayStatus runs or the user confirms success in the prompt; onStart
     * uses it to detect a return while a payment is still pending.
     */
    private boolean paying = false;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_get_credits);
        // Binding has to come before the lines below, which read mLoading, mBuy and
        // mCurrentCredits.
        ButterKnife.bind(this);

        planList = (RecyclerView) mLoading.getDataView();

        // Buy stays disabled until a plan is tapped in PlanHolder.onClick, and the balance shows a
        // placeholder until showUserInfo arrives.
        mBuy.setEnabled(false);
        mCurrentCredits.setText("--");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("获取积分");

        new BrandedPayPresenter(this);

        // Pay methods are rendered into the mPaymethods layout through payMethodAdapter; the two
        // methods carry ids 1 and 2, and that id is what doBuy passes to startPay.
        payMethodView = new AdapterViewBinder(mPaymethods, null, 2);
        List<PayMethod> payMethods = new ArrayList<>(2);
        payMethods.add(new PayMethod(1, "微信支付", R.mipmap.ic_pay_wx));
        payMethods.add(new PayMethod(2, "支持宝支付", R.mipmap.ic_pay_zfb));
        payMethodAdapter = new PayMethodAdapter(this, payMethods);
        // The first method (id 1) is checked by default, so doBuy finds a checked position without
        // any tap.
        payMethodAdapter.setItemChecked(0, true);
        payMethodView.setAdapter(payMethodAdapter);
        payMethodView.refresh();

        // attach is called before the price list is requested; detach is its counterpart in
        // onDestroy.
        presenter.attach();
        presenter.loadPriceList();
    }

    @Override
    public void setPresenter(BrandedContract.BrandedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A paying flag still true on start means doBuy began a payment that no showPayStatus has
        // settled, so the waiting dialog is dropped and the user is asked whether the payment went
        // through.
        if (paying) {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }
            // The prompt is built on the first such return; on later returns an existing but
            // hidden prompt is shown again.
            if (payFailDialog == null) {
                AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
                builder.setTitle(R.string.global_dialog_title);
                builder.setMessage("支付遇到问题？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("已支付成功了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming clears the pending state and reloads the balance, like the
                        // success branch of showPayStatus.
                        paying = false;
                        presenter.loadDetail();
                    }
                });
                payFailDialog = builder.build();
            } else if (!payFailDialog.isShowing()) {
                payFailDialog.show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onResult(boolean failed, Throwable err) {
        // Any result ends the wait, so the progress dialog is dismissed first.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        // HTTP errors show their status code in a toast; an ApiException gets the pay-error dialog
        // only for code 500, and any other error is not reported here.
        if (err instanceof HttpException) {
            showToast("请求服务器出错 -- " + ((HttpException) err).code());
        } else if (err instanceof ApiException) {
            ApiException payError = (ApiException) err;
            if (payError.getCode() == 500) {
                showPayError("第三方支付失败 -- " + (payError.getCode() + "," + err.getMessage()));
            }
        }
    }

    @Override
    public void showLoading() {
        // The null check keeps repeated calls from stacking dialogs; one dialog lives until
        // onResult or onStart dismisses it.
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this, 0, null, false, null);
            waitingDialog.setMessage("等待支付结果...");
            waitingDialog.show();
        }
    }

    @Override
    public void showPriceList(List<Amount> plans) {
        // The first list sets up the three-column grid with 4 dp spacing; later lists only replace
        // the adapter's items, so the decoration is added once.
        if (planAdapter == null) {
            planAdapter = new PlanAdapter(this, plans);
            planList.setLayoutManager(new GridLayoutManager(this, 3));
            planList.addItemDecoration(new GridSpacingDecoration(DisplayUtil.dpToPx(4.0F), 3));
            planList.setAdapter(planAdapter);
        } else {
            planAdapter.setItems(plans);
        }
    }

    @Override
    public void showUserInfo(Points detail) {
        // A null detail, as passed after a failed load, restores the placeholder.
        if (detail != null) {
            mCurrentCredits.setText(String.valueOf(detail.point));
        } else {
            mCurrentCredits.setText("--");
        }
    }

    @OnClick(R.id.buy)
    public void doBuy(View view) {
        Amount amount = selectedPlan;
        if (amount == null) {
            showToast("请选择您要购买的积分");
            return;
        }
        // With single choice mode set in PayMethodAdapter, the first checked position is taken; an
        // empty array means no method is checked.
        int[] payMethods = payMethodAdapter.getCheckedItemPositions();
        if (payMethods.length > 0) {
            PayMethod payMethod = payMethodAdapter.getItem(payMethods[0]);
            // paying is raised before startPay so that onStart can recognise a return during the
            // payment.
            paying = true;
            presenter.startPay(amount, payMethod.id);
        } else {
            showToast("请选择支付方式");
        }
    }

    @Override
    public void showPayStatus(int status) {
        // Any reported status settles the payment, so the pending flag and the prompt from onStart
        // are cleared.
        paying = false;

        if (payFailDialog != null) {
            payFailDialog.dismiss();
            payFailDialog = null;
        }
        // Status 0 means success and reloads the balance; 1 is shown as cancelled; any other value
        // is shown with its number, so 3 gives a message ending in "-- 3".
        if (status == 0) {
            showToast("购买成功");
            presenter.loadDetail();
        } else {
            switch (status) {
                case 1:
                    showPayError("已取消购买");
                    break;
                default:
                    showPayError("支付出错 -- " + status);
                    break;
            }
        }
    }

    /**
     * Builds a payment-failure dialog with a single dismiss button; used for ApiException code 500
     * and for nonzero pay statuses.
     */
    private void showPayError(String errText) {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);

        builder.setTitle("支付失败");
        builder.setMessage(errText);
        builder.setPositiveButton("知道了", null);

        builder.build();
    }

    /**
     * id is the value sent to startPay, and iconRes is the drawable resource shown beside title.
     */
    static class PayMethod {
        int id;
        CharSequence title;
        int iconRes;

        public PayMethod(int id, CharSequence title, int iconRes) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
        }

    }

    /**
     * Adapter for the pay-method rows, in single choice mode; getItemId returns the position
     * itself.
     */
    class PayMethodAdapter extends ListAdapter<PayMethod> {

        public PayMethodAdapter(Context context, List<PayMethod> items) {
            super(context, items);
            setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayMethodHolder holder;
            // Rows are recycled: a new row gets a holder stored in its tag, and a reused row takes
            // the stored one. The holder's position is updated on every bind so that clicks act on
            // the current item.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pay_method, parent, false);
                holder = new PayMethodHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PayMethodHolder) convertView.getTag();
            }
            holder.setPosition(position);
            PayMethod item = getItem(position);
            holder.icon.setImageResource(item.iconRes);
            holder.title.setText(item.title);
            // The checkbox state comes from the adapter's checked set, not from the view.
            holder.check.setChecked(isItemChecked(position));
            return convertView;
        }

        class PayMethodHolder implements View.OnClickListener {

            ImageView icon;
            TextView title;
            CheckBox check;
            private int position;

            public PayMethodHolder(View rootView) {
                icon = (ImageView) ButterKnife.findById(rootView, R.id.icon);
                title = (TextView) ButterKnife.findById(rootView, R.id.title);
                check = (CheckBox) ButterKnife.findById(rootView, R.id.check);
                rootView.setOnClickListener(this);
            }

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Position 1, the second method, cannot be chosen; tapping it only shows a notice,
                // so the first method stays checked.
                if (position == 1) {
                    showToast("暂只开放微信支付");
                } else {
                    payMethodAdapter.setItemChecked(position, true);
                }
            }
        }
    }

    class PlanAdapter extends RecyclerListAdapter<Amount, PlanHolder> {

        /**
         * -1 means no plan is selected; only the row at this index draws as selected.
         */
        private int selectedPosition = -1;

        public PlanAdapter(Context context, List<Amount> items) {
            super(context, items);
        }

        @Override
        public PlanHolder createHolder(ViewGroup parent, int viewType) {
            return new PlanHolder(inflater.inflate(R.layout.item_get_credits, parent, false));
        }

        @Override
        public void bind(PlanHolder holder, int position) {
            Amount credits = getItem(position);
            holder.text.setText(context.getString(R.string.credit_plan, credits.getAmountText(), credits.pending));
            if (selectedPosition == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }

        public void setSelectedPosition(int position) {
            // Only rows whose state changes are redrawn: moving from 2 to 5 notifies 5 and 2, and
            // a first pick from -1 to 0 notifies only 0.
            if (selectedPosition != position) {
                int prevPoisition = selectedPosition;
                selectedPosition = position;
                if (position >= 0) {
                    notifyItemChanged(position);
                }
                if (prevPoisition >= 0) {
                    notifyItemChanged(prevPoisition);
                }
            }
        }
    }

    class PlanHolder extends RecyclerViewHolder implements View.OnClickListener {

        TextView text;

        public PlanHolder(View itemView) {
            super(itemView);
            text = (TextView) ButterKnife.findById(itemView, android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the item is being removed or the layout is pending,
            // and such taps are ignored.
            if (position != RecyclerView.NO_POSITION) {
                Amount item = planAdapter.getItem(position);
                // Selection is kept in two places: in the adapter for drawing, and in selectedPlan
                // for doBuy. This is the only place Buy gets enabled.
                planAdapter.setSelectedPosition(position);
                selectedPlan = item;
                mBuy.setEnabled(true);
            }
        }
    }

}
