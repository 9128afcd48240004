/*
 * Builds a title-less dialog from the hint_dialog layout with setters for its title, message and
 * two buttons; each button setter makes its button visible and installs the given click listener
 * or one that only dismisses.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.R;

/**
 * A dialog with a title, a message and up to two buttons; a button shows once it is set. A button
 * set without a listener just closes the dialog.
 */
public class HintDialog extends Dialog {
    protected final TextView mTitleView;
    protected final TextView mMessageView;
    protected final ImageView mGuideView;
    protected final Button mOkButton;
    protected final Button mCancelButton;

    public HintDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hint_dialog);
        mTitleView = (TextView) findViewById(R.id.hint_dialog_title);
        mMessageView = (TextView) findViewById(R.id.hint_dialog_message);
        mGuideView = (ImageView) findViewById(R.id.hint_dialog_guide);
        mOkButton = (Button) findViewById(R.id.hint_dialog_ok);
        mCancelButton = (Button) findViewById(R.id.hint_dialog_cancel);
    }

    /**
     * Writes into the layout's title view, as the window's own title bar was removed.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    public void setOkButton(String text, View.OnClickListener listener) {
        setButton(mOkButton, text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setButton(mCancelButton, text, listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A given listener replaces the dismiss, so the dialog stays open unless that listener
        // closes it; each call replaces the button's previous listener.
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
