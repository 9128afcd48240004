/*
 * ToolBarIcon subclass that drives a FunctionPager. It forwards size, target classes, lazy init
 * and release to the pager. The pager must be attached through setPager before setPagerData,
 * initData or release, which use it without a null check. Showing and hiding only switch between
 * VISIBLE and INVISIBLE, so a pager in any other state is left as it is. Visibility and red-dot
 * queries fall back to DEFAULT_VISIBILITY and false while no pager is attached.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class FunctionToolBarIcon extends ToolBarIcon {
    public FunctionToolBarIcon(Context context) {
        super(context);
        // Sets the inherited icon name after the base constructor has run.
        ICONNAME = "FunctionIcon";
    }

    private FunctionPager mFunctionPager;
    @Override
    public void release() {
        super.release();
        // Releases the pager and then detaches it, so later calls here need a new setPager.
        mFunctionPager.release();
        mFunctionPager = null;
    }

    @Override
    public void setPager(View pager) {
        mFunctionPager = (FunctionPager) pager;
    }

    @Override
    protected void setPagerData(int width, int height) {
        mFunctionPager.setKeyboard(width, height);
    }

    /**
     * 显示Function Pager单元
     */
    @Override
    public void showPager() {
        if (mFunctionPager != null && mFunctionPager.getVisibility() == View.INVISIBLE) {
            mFunctionPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏Function Pager单元
     */
    @Override
    public void hidePager(boolean isRelease) {
        if (mFunctionPager != null && mFunctionPager.getVisibility() == View.VISIBLE) {
            mFunctionPager.setVisibility(View.INVISIBLE);
            /**需要时释放资源*/
            if (isRelease) {
                // The pager stays attached after this release, and initData then rebuilds it
                // because isInit becomes false.
                mFunctionPager.release();
            }
        }
    }

    @Override
    public void setClass(Class<?> first, Class<?> second) {
        if (mFunctionPager != null) {
            // The first class opens from the settings entry and the second from the theme entry.
            mFunctionPager.setmSettingCls(first);
            mFunctionPager.setmNewThemeCls(second);
        }
    }

    @Override
    public int getVisibility() {
        return mFunctionPager != null ? mFunctionPager.getVisibility() : DEFAULT_VISIBILITY;
    }

    @Override
    public boolean getHaveRedDot() {
        return mFunctionPager != null ? mFunctionPager.getHaveRedDot() : false;
    }

    @Override
    public void customClick(String iconName) {
        super.customClick(iconName);
        Log.d("ToolBar", "customClick Function");
    }

    @Override
    public void initData() {
        // Runs init at most once until the pager is released again.
        if (!mFunctionPager.isInit()) {
            mFunctionPager.init();
        }
    }

}
