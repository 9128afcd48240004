/*
 * Shows a centred popup that asks the user to confirm deleting a word from the Android user
 * dictionary. The popup view is inflated once, on the first call to show, and is reused
 * afterwards; each later call only updates the message and the word held by the delete button.
 * When the delete button is clicked, onClick reads that word back from the button's tag, removes
 * the matching dictionary rows through the content resolver and dismisses the popup.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.provider.UserDictionary;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

public class DeleteWordPopupWindow implements OnClickListener{

    /**
     * getInstance caches one instance, built with the context from its first call; any context
     * passed on later calls is ignored.
     */
    private static DeleteWordPopupWindow mDeleteWordPopupWindow;
    private Context mContext;
    private View mView;
    private PopupWindow mPopupWindow;
    
    private Button mDeleteBtn;
    private Button mCancelBtn;
    private TextView mDeleteContentTextView;
    
    public static DeleteWordPopupWindow getInstance(Context context) {
        if (mDeleteWordPopupWindow == null) {
            mDeleteWordPopupWindow = new DeleteWordPopupWindow(context);
        }
        return mDeleteWordPopupWindow;
    }
    
    public DeleteWordPopupWindow(Context context) {
        mContext = context;
    }

    public void show(View parent, String content) {

        // Both the view and the window must exist before the tag and text can be set below, so the
        // first call builds them here.
        if (mView == null || mPopupWindow == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.delete_word_layout, null);

            int w = mContext.getResources().getDimensionPixelSize(R.dimen.delete_word_window_w);
            int h = mContext.getResources().getDimensionPixelSize(R.dimen.delete_word_window_h);
            mPopupWindow = new PopupWindow(mView, w, h);

            // The background drawable is set together with setOutsideTouchable so that a touch
            // outside the popup dismisses it. The transparent colour keeps the layout's own
            // background visible.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mDeleteContentTextView = (TextView) mView.findViewById(R.id.delete_content_text_view);
            mDeleteBtn = (Button) mView.findViewById(R.id.btn_delete_word);
            mCancelBtn = (Button) mView.findViewById(R.id.btn_cancel_delete);
            
            mDeleteContentTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mDeleteBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mCancelBtn.setTypeface(Typeface.DEFAULT_BOLD);
            
            mDeleteBtn.setOnClickListener(this);
            mCancelBtn.setOnClickListener(this);
        }
        // Storing the word as the button's tag means a delete always acts on the word from the
        // most recent call to show.
        mDeleteBtn.setTag(content);
        String stringMiddle = mContext.getResources().getString(R.string.delete_word_head_content);
        String stringEnd = mContext.getResources().getString(R.string.delete_word_tail_content);
        // The message is head text plus the word plus tail text, for example head + "hello" +
        // tail.
        String allString = stringMiddle + content + stringEnd;
        mDeleteContentTextView.setText(allString);
        // The popup is centred on the window of the parent view and shifted 10 pixels on each
        // axis.
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 10, 10);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_delete_word) {
            String word = (String)v.getTag();
            // This deletes every user dictionary row whose WORD column equals the word exactly,
            // whatever its locale or frequency. The word is passed as a selection argument, not
            // spliced into the query string.
            mContext.getContentResolver().delete(UserDictionary.Words.CONTENT_URI, UserDictionary.Words.WORD + " = ? " , new String[]{word});
            mPopupWindow.dismiss();
        } else if(v.getId() == R.id.btn_cancel_delete) {
            mPopupWindow.dismiss();
        }
        
    }


}
