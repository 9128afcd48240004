package com.lantavel.barley.common;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One icon of the keyboard toolbar row and the pager it opens. The host sizes it with setKeyboard
 * before the first click; ToolBarRecyclerviewAdapter builds its cell and keeps its red dot.
 */
public abstract class ToolBarIcon {
    /** Visibility of an icon without a pager: neither VISIBLE nor INVISIBLE, so a click only runs customClick. */
    protected int DEFAULT_VISIBILITY = View.GONE;
    protected String ICONNAME = "";
    private Context mContext;
    private InputMethodService mLatinIME;
    /** True while the icon shows a red dot; the adapter sets it from its preferences. */
    private boolean mRedDot = true;

    public ToolBarIcon(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void release() {
        mLatinIME = null;
    }

    public void setIME(InputMethodService inputMethodService) {
        setLatinIME(inputMethodService);
    }

    public void setLatinIME(InputMethodService inputMethodService) {
        mLatinIME = inputMethodService;
    }

    public InputMethodService getLatinIME() {
        return mLatinIME;
    }

    /**
     * Sizes the pager to the keyboard area; the host calls it before the pager's first initData.
     */
    public void setKeyboard(int width, int height) {
        setPagerData(width, height);
    }

    public abstract void setPager(View pager);

    protected abstract void setPagerData(int width, int height);

    public abstract void showPager();

    public abstract void hidePager(boolean isRelease);

    public abstract void setClass(Class<?> settingCls, Class<?> newThemeCls);

    public abstract int getVisibility();

    public abstract void initData();

    /**
     * Whether something behind this icon is still unseen; the red dot stays while this holds.
     */
    public boolean getHaveRedDot() {
        return false;
    }

    public void customClick(String iconName) {
    }

    /** The icon's share of the toolbar width, in parts of the sum over all icons. */
    public int getItemWidth() {
        return 1;
    }

    public boolean getRedDot() {
        return mRedDot;
    }

    public void setRedDot(boolean redDot) {
        mRedDot = redDot;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        TextView iconView = new TextView(parent.getContext());
        iconView.setGravity(Gravity.CENTER);
        iconView.setText(ICONNAME);
        return new RecyclerView.ViewHolder(iconView) {
        };
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                mRedDot ? R.drawable.red_dot : 0, 0);
    }
}
