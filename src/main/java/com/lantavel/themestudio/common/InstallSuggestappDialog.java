/*
 * Wraps a HintDialog that asks the user to install a suggested package and records event logs when
 * it is shown and when either button is clicked. init must run before checkSuggestPkg or
 * getDialog, because the dialog stays null until then. uninit can be called at any time to close a
 * showing dialog.
 */
package com.lantavel.themestudio.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.talmetec.module.CommonEventUtils;
import com.lantavel.common.remotemodule.ui.themestyle.HintDialog;
import com.lantavel.common.utilsmodule.InstallUtils;

public class InstallSuggestappDialog {
    private HintDialog mHintDlg = null;
    private String mSuggestPkg = "";
    
    public InstallSuggestappDialog(String inSuggestPkg) {
        mSuggestPkg = inSuggestPkg;
    }
    
    public void init(final Context inContext) {
        // Captured once so that both click listeners report the host package as the event source.
        final String selfPkg = inContext.getPackageName();
        final Resources res = inContext.getApplicationContext().getResources();
        mHintDlg = new HintDialog(inContext);
        mHintDlg.setTitle(res.getString(R.string.theme_hint_title));
        mHintDlg.setMessage(res.getString(R.string.theme_hint_install_tip));
        mHintDlg.setCancelButton(res.getString(R.string.theme_hint_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "no" path only closes the dialog and logs the refusal.
                mHintDlg.dismiss();
                CommonEventUtils.postClickPopupInstallEvent(inContext.getApplicationContext(),
                        selfPkg, mSuggestPkg, "no");
            }
        });
        mHintDlg.setOkButton(res.getString(R.string.theme_hint_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintDlg.dismiss();
                // The "yes" path opens the install flow for the suggested package, with
                // "popupwindow" as the source label, and then logs acceptance.
                InstallUtils.goToInstallApk(inContext.getApplicationContext(), mSuggestPkg,
                        selfPkg, "popupwindow");
                CommonEventUtils.postClickPopupInstallEvent(inContext.getApplicationContext(),
                        selfPkg, mSuggestPkg, "yes");
            }
        });
        mHintDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                
            }
        });
    }
    
    public void uninit() {
        // The null check lets uninit run safely even when init was never called.
        if(mHintDlg != null && mHintDlg.isShowing()){
            mHintDlg.dismiss();
        }
    }
    
    public HintDialog getDialog() {
        return mHintDlg;
    }
    
    /**
     * Requires a prior init call, since mHintDlg is used without a null check.
     */
    public void checkSuggestPkg(Context inContext) {
        if (!InstallUtils.isApkInstalled(inContext, mSuggestPkg)) {
            // This guard stops repeated calls from reopening a visible dialog and from posting a
            // second popup event.
            if (!mHintDlg.isShowing()) {
                mHintDlg.show();
                CommonEventUtils.postPopupInstallEvent(inContext, inContext.getPackageName(), mSuggestPkg);
            }
        }
    }

}
