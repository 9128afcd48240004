/*
 * onCreateInputView builds the toolbar anew each time: it inflates the layout and pairs each
 * toolbar icon with its pager. It sizes the icons to the screen width and a fixed keyboard height,
 * and wires them into a horizontal RecyclerView. onStartInputView refills the suggestion strip
 * from the user dictionary for each new field. The click and long-press handlers act on those
 * suggestion TextViews. releaseToolBar must run before new icons are made and when the service is
 * destroyed.
 */
package com.lantavel.barley.common;

import android.database.Cursor;
import android.inputmethodservice.InputMethodService;
import android.provider.UserDictionary;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.themestudio.common.ThemeActivity;
import com.talmetec.module.AnalyticWrapper;

/**
 * Example only: the host's part of a keyboard for the toolbar parts. Its input view holds the
 * toolbar row (function and hot theme pagers) and a strip of user-dictionary suggestions: a tap
 * commits and counts the word, a long press offers to delete it. A real keyboard puts its keys in
 * the blank key area.
 */
public class ExampleKeyboardService extends InputMethodService implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * The strip shows at most three words.
     */
    private static final int SUGGESTION_COUNT = 3;

    private ToolBarIcon[] mToolBarIcons;
    private ToolBarRecyclerviewAdapter mToolBarAdapter;
    private LinearLayout mSuggestionStrip;

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the API server before any view that could make a remote request is created.
        RemoteUrlFactory.setApiServer(AnalyticWrapper.getApiServer(getApplicationContext()));
    }

    @Override
    public View onCreateInputView() {
        // The input view can be created again while the service runs, so the icons and adapter of
        // the old view are released first.
        releaseToolBar();
        View inputView = getLayoutInflater().inflate(R.layout.example_keyboard_view, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDimensionPixelSize(R.dimen.example_keyboard_height);
        RecyclerView toolBar = (RecyclerView) inputView.findViewById(R.id.example_keyboard_toolbar);
        FunctionPager functionPager = (FunctionPager) inputView.findViewById(R.id.example_keyboard_function_pager);
        functionPager.setLayoutHeight(toolBar);
        functionPager.setCloseImage(getResources().getDrawable(R.drawable.return_icon));
        functionPager.setFunctionPagerLayoutBackground(getResources().getDrawable(R.color.function_grid_view_background));

        // Icons and pagers are parallel arrays, with icon i driving pager i, so their lengths must
        // match.
        mToolBarIcons = new ToolBarIcon[] {new FunctionToolBarIcon(this), new HotThemeToolBarIcon(this)};
        View[] pagers = {functionPager, inputView.findViewById(R.id.example_keyboard_hottheme_pager)};
        for (int i = 0; i < mToolBarIcons.length; i++) {
            mToolBarIcons[i].setIME(this);
            mToolBarIcons[i].setPager(pagers[i]);
            mToolBarIcons[i].setClass(ThemeActivity.class, ThemeActivity.class);
            // Each icon gets the full screen width in pixels and the height from the keyboard's
            // height dimension.
            mToolBarIcons[i].setKeyboard(width, height);
        }
        mToolBarAdapter = new ToolBarRecyclerviewAdapter(this, mToolBarIcons);
        mToolBarAdapter.setKeyboard(width);
        toolBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toolBar.setAdapter(mToolBarAdapter);
        mSuggestionStrip = (LinearLayout) inputView.findViewById(R.id.example_keyboard_suggestions);
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Cleared on each start, so the strip reflects the dictionary's current frequencies.
        mSuggestionStrip.removeAllViews();
        Cursor cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                new String[] {UserDictionary.Words.WORD}, null, null, UserDictionary.Words.FREQUENCY + " DESC");
        // The loop stops at three views, at the end of the rows, or when the query returned null;
        // for example, five stored words give the three most frequent.
        while (cursor != null && mSuggestionStrip.getChildCount() < SUGGESTION_COUNT && cursor.moveToNext()) {
            TextView suggestion = new TextView(this);
            suggestion.setText(cursor.getString(0));
            suggestion.setOnClickListener(this);
            suggestion.setOnLongClickListener(this);
            // A width of 0 with weight 1 splits the strip equally, so three words each take a
            // third.
            mSuggestionStrip.addView(suggestion, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /** A tapped suggestion is committed and counted in the word store. */
    @Override
    public void onClick(View v) {
        String word = ((TextView) v).getText().toString();
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            // The word goes in with a trailing space, and the cursor moves to just after it.
            inputConnection.commitText(word + " ", 1);
        }
        WordSqlUtils wordStore = WordSqlUtils.getInstance(this);
        int count = wordStore.queryWord(word);
        // A count of 0 means the store has no row for the word yet; otherwise the count goes up by
        // one, so 4 becomes 5.
        if (count == 0) {
            wordStore.addWord(word, 1);
        } else {
            wordStore.updateWord(word, count + 1);
        }
    }

    /** A long-pressed suggestion offers to delete the word from the user dictionary. */
    @Override
    public boolean onLongClick(View v) {
        DeleteWordPopupWindow.getInstance(this).show(v, ((TextView) v).getText().toString());
        // Returning true consumes the long press, so onClick does not also commit the word.
        return true;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        for (ToolBarIcon icon : mToolBarIcons) {
            icon.hidePager(true);
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy while the views are still present.
        releaseToolBar();
        super.onDestroy();
    }

    private void releaseToolBar() {
        if (mToolBarIcons != null) {
            for (ToolBarIcon icon : mToolBarIcons) {
                icon.release();
            }
            mToolBarAdapter.release();
            // Setting the array to null makes a second release do nothing.
            mToolBarIcons = null;
        }
    }
}
