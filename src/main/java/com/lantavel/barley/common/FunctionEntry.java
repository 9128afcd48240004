package com.lantavel.barley.common;

/**
 * One cell of the function pager: the FunctionPager code its click runs, its name, its icon and
 * whether it still shows the red dot.
 */
public class FunctionEntry {
    private int mFunctionClickId;
    private String mFunctionName;
    private int mIconId;
    private boolean mHaveRedDot;

    public FunctionEntry(int functionClickId, String functionName, int iconId, boolean haveRedDot) {
        mFunctionClickId = functionClickId;
        mFunctionName = functionName;
        mIconId = iconId;
        mHaveRedDot = haveRedDot;
    }

    public int getmFunctionClickId() {
        return mFunctionClickId;
    }

    public String getFunctionName() {
        return mFunctionName;
    }

    public int getmIconId() {
        return mIconId;
    }

    public boolean getmHaveRedDot() {
        return mHaveRedDot;
    }

    public void setmHaveRedDot(boolean haveRedDot) {
        mHaveRedDot = haveRedDot;
    }
}
