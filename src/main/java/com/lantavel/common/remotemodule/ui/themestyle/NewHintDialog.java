package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lantavel.common.utilsmodule.TypefaceListener;

/**
 * The hint dialog with a guide picture, a styled OK button and the host's typeface.
 */
public class NewHintDialog extends HintDialog {

    public NewHintDialog(Context context) {
        super(context);
    }

    public void setGuideDrawable(Drawable drawable) {
        mGuideView.setImageDrawable(drawable);
        mGuideView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    public void setBtnOkBackground(Drawable drawable) {
        mOkButton.setBackground(drawable);
    }

    /** The host's item title typeface, if it has one, for every text of the dialog. */
    public void setTypeface(TypefaceListener listener) {
        Typeface typeface = listener != null ? listener.getItemTitleTypeface() : null;
        if (typeface != null) {
            mTitleView.setTypeface(typeface);
            mMessageView.setTypeface(typeface);
            mOkButton.setTypeface(typeface);
            mCancelButton.setTypeface(typeface);
        }
    }
}
