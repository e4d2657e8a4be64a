/*
 * Builds a horizontal row of a label and a single-line edit field with no background that takes
 * the remaining width, configured from XML attributes. The constructor creates and styles both
 * views but does not add them. rearrangeViews, run from onFinishInflate, removes any children
 * inflated from XML, adds the label and the field, then adds those children back after them.
 * Getters expose the field and its text, so callers can read input without going through the
 * layout.
 */
package com.lansavik.blockchain.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lansavik.blockchain.R;

import java.util.ArrayList;

public class LabelEditLayout extends LinearLayout {

    private AppCompatEditText editText;

    private AppCompatTextView labelView;

    public LabelEditLayout(Context context) {
        this(context, null);
    }

    public LabelEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A value of -1 marks an unset resource or input type.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelEditLayout);
        int labelTextAppearance = ta.getResourceId(R.styleable.LabelEditLayout_lelA_labelAppearance, -1);
        int editTextAppearance = ta.getResourceId(R.styleable.LabelEditLayout_lelB_editAppearance, -1);
        String editHint = ta.getString(R.styleable.LabelEditLayout_lelD_editHint);
        String labelText = ta.getString(R.styleable.LabelEditLayout_lelC_labelText);
        int inputType = ta.getInt(R.styleable.LabelEditLayout_android_inputType, -1);
        // Defaults to true when the attribute is absent; false makes the field INVISIBLE, so it
        // still keeps its space in the row.
        boolean visiable = ta.getBoolean(R.styleable.LabelEditLayout_lelE_editVisible, true);
        ta.recycle();

        // valueOrDefault is given -1 here, so textAppearance is always Lel__TextAppearance, which
        // is applied as the theme of both views' contexts.
        int textAppearance = valueOrDefault(-1, R.style.Lel__TextAppearance);
        editText = new AppCompatEditText(getThemedContext(textAppearance));
        // With the minimum height and the background cleared, the field's height follows its text.
        editText.setMinHeight(0);
        editText.setBackground(null);
        editText.setSingleLine();
        if (inputType != -1) {
            editText.setInputType(inputType);
        }
        if (!visiable) {
            editText.setVisibility(INVISIBLE);
        }

        labelView = new AppCompatTextView(getThemedContext(textAppearance));
        labelView.setGravity(Gravity.CENTER);
        labelView.setMinHeight(0);

        // The attribute appearances are applied after the views are created, so they override what
        // the themed context gave each view.
        if (labelTextAppearance != -1) {
            labelView.setTextAppearance(context, labelTextAppearance);
        }

        if (editTextAppearance != -1) {
            editText.setTextAppearance(context, editTextAppearance);
        }

        if (!TextUtils.isEmpty(editHint)) {
            editText.setHint(editHint);
        }
        if (!TextUtils.isEmpty(labelText)) {
            labelView.setText(labelText);
        }

        setOrientation(HORIZONTAL);
        // 16dp of horizontal padding on each side; at density 3 that is 48px.
        int padding = (int) (getResources().getDisplayMetrics().density * 16);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setBaselineAligned(false);
    }

    int valueOrDefault(int value, int defaultValue) {
        return value == -1 ? defaultValue : value;
    }

    Context getThemedContext(int resId) {
        // A resource id of 0 means no theme, so the plain context is returned.
        if (resId != 0) {
            return new ContextThemeWrapper(getContext(), resId);
        }
        return getContext();
    }

    @Override
    protected void onFinishInflate() {
        rearrangeViews();
    }

    /**
     * Children added back here keep their own layout params. The label gets wrap-content height
     * and a 16dp right margin, and the field gets width 0 with weight 1, so it fills the rest of
     * the row.
     */
    protected void rearrangeViews() {
        ArrayList<View> others = null;
        final int count = getChildCount();
        if (count > 0) {
            for (int index = 0; index < count; index++) {
                View child = getChildAt(index);
                if (child == editText && child == labelView) {
                    continue;
                }
                if (others == null) {
                    others = new ArrayList<View>(2);
                }
                others.add(child);
            }
            // Every child is removed first, so the label and the field end up as the first two
            // views in the row.
            removeAllViews();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();

        LayoutParams params = generateDefaultLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = (int) (dm.density * 16);
        addView(labelView, params);

        params = generateDefaultLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = 0;
        params.weight = 1;
        addView(editText, params);

        if (others != null) {
            for (View other : others) {
                addView(other);
            }
        }
    }

    public EditText getEditView() {
        return editText;
    }

    public CharSequence getEditText() {
        return editText.getText();
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }

    public void setEditorVisiable(int visiable){
        editText.setVisibility(visiable);
    }
}
