package com.lantavel.barley.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.talmetec.module.AnalyticWrapper;

import java.util.HashMap;

/**
 * A text field in a dialog, so the user can bring up the keyboard and see the theme just applied.
 */
public class ThemePreviewDialog {
    private static final String THEME_PREVIEW = "theme_preview";
    private Activity mActivity;
    private final boolean mShowKeyboard;
    private Dialog mDialog;

    /**
     * With showKeyboard the keyboard opens together with the dialog.
     */
    public ThemePreviewDialog(Activity activity, boolean showKeyboard) {
        mActivity = activity;
        mShowKeyboard = showKeyboard;
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.theme_preview_dialog);
            mDialog.setCanceledOnTouchOutside(true);
            if (mShowKeyboard) {
                mDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
        mDialog.findViewById(R.id.theme_preview_edit).requestFocus();
        mDialog.show();
    }

    /**
     * Closes the dialog and lets go of the activity.
     */
    public void releaseReference() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        mActivity = null;
    }

    public static void postThemePreviewEvent(Context context, String reason, String theme) {
        HashMap<String, String> m = new HashMap<>();
        m.put("reason", reason);
        m.put("theme", theme);
        AnalyticWrapper.event(context, THEME_PREVIEW, m);
    }
}
