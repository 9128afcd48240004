/*
 * The constructor builds one FunctionEntry per icon, with names from a string array and red-dot
 * flags from the default shared preferences, where a missing key means the dot is shown. getView
 * styles a reused or new TextView for each entry. When a click listener is set, each cell is
 * tagged with its position and its taps are forwarded as positions. The entries are shared through
 * getFunctionItemList, so a flag changed there shows the next time the grid draws its cells.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The function pager's six cells in FunctionPager's code order (settings, theme, font, emoji,
 * share, rate), two rows in the grid height. A cell keeps its red dot until its click is recorded
 * under its name plus the version code.
 */
public class FunctionGridViewAdapter extends BaseAdapter implements View.OnClickListener {

    public interface FunctionGridViewItemClickListener {
        void onItemClick(int position);
    }

    private static final int[] FUNCTION_ICON_IDS = {
            R.drawable.function_entry_settings_selector,
            R.drawable.function_entry_theme_selector,
            R.drawable.function_entry_typeface_selector,
            R.drawable.function_entry_color_emoji_selector,
            R.drawable.function_entry_share_selector,
            R.drawable.function_entry_evaluate_selector};

    private Context mContext;
    private int mItemHeight;
    private ArrayList<FunctionEntry> mFunctionItemList = new ArrayList<FunctionEntry>();
    private FunctionGridViewItemClickListener mListener;

    public FunctionGridViewAdapter(Context context, int itemHeight) {
        mContext = context;
        mItemHeight = itemHeight;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // If the package lookup fails, the keys end in -1 instead of the real version code.
        int versionCode = -1;
        try {
            // With the version code in the key, a new version finds no stored flag, so every red
            // dot shows again.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array must hold at least six names, one for each icon index.
        String[] names = ThemeManager.get(context).getFunctionNameList(R.array.functions_name);
        for (int i = 0; i < FUNCTION_ICON_IDS.length; i++) {
            // The click id is the position, which the class comment ties to FunctionPager's code
            // order.
            mFunctionItemList.add(new FunctionEntry(i, names[i], FUNCTION_ICON_IDS[i],
                    preferences.getBoolean(names[i] + versionCode, true)));
        }
    }

    public ArrayList<FunctionEntry> getFunctionItemList() {
        return mFunctionItemList;
    }

    /**
     * True while any of the six cells still shows its dot, false once every one is cleared.
     */
    public boolean getHaveRedDot() {
        for (FunctionEntry entry : mFunctionItemList) {
            if (entry.getmHaveRedDot()) {
                return true;
            }
        }
        return false;
    }

    public void setFunctionGridViewItemClickListener(FunctionGridViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mFunctionItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFunctionItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only TextViews are created here, so a reused convertView can be cast directly.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(mContext);
        FunctionEntry entry = mFunctionItemList.get(position);
        // Each cell takes half the item height, with integer division, so 301 px gives two rows of
        // 150 px.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight / 2));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        cell.setText(entry.getFunctionName());
        cell.setBackgroundResource(entry.getmIconId());
        // Passing 0 clears the dot, which a reused cell might otherwise still carry from another
        // entry.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, entry.getmHaveRedDot() ? R.drawable.red_dot : 0, 0);
        // Only before API 19 does the adapter take the clicks (FunctionPager.init); a cell with a
        // click listener would keep the grid's item clicks from firing.
        if (mListener != null) {
            // The position is stored in the tag for onClick to read back.
            cell.setTag(position);
            cell.setOnClickListener(this);
        }
        return cell;
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed from Integer back to the position.
        mListener.onItemClick((Integer) v.getTag());
    }
}
