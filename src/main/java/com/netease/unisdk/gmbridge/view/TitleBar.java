package com.netease.unisdk.gmbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.unisdk.gmbridge.utils.ResourceUtils;

/**
 * 标题栏：返回、我的问题、关闭三个按钮
 */
public class TitleBar extends LinearLayout {

    private View mBackBtn;
    private View mQuestionBtn;
    private View mCloseBtn;
    /**
     * Changed only by setRed; starts false whatever the layout draws.
     */
    private boolean mRed;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this bar, so the lookups below search its children.
        inflate(context, ResourceUtils.getResourceId(context, "unigm_view_titlebar", "layout"), this);
        mBackBtn = findViewById(ResourceUtils.getResourceId(context, "unigm_back_btn", "id"));
        mQuestionBtn = findViewById(ResourceUtils.getResourceId(context, "unigm_service_btn", "id"));
        mCloseBtn = findViewById(ResourceUtils.getResourceId(context, "unigm_close_btn", "id"));
    }

    /**
     * Call after construction. A null listener leaves that button without a click handler.
     */
    public void setListeners(OnClickListener back, OnClickListener question, OnClickListener close) {
        mBackBtn.setOnClickListener(back);
        mQuestionBtn.setOnClickListener(question);
        mCloseBtn.setOnClickListener(close);
    }

    /**
     * 有新消息时问题按钮显示为红色
     */
    public void setRed(boolean red) {
        mRed = red;
        String selector = red ? "unigm_service_red_btn_selector" : "unigm_service_btn_selector";
        mQuestionBtn.setBackgroundResource(ResourceUtils.getResourceId(getContext(), selector, "drawable"));
    }

    public boolean isRed() {
        return mRed;
    }

    /**
     * GONE frees the button's space. Nothing in this class shows it again.
     */
    public void hideQuestionButton() {
        mQuestionBtn.setVisibility(View.GONE);
    }
}
