/*
 * Lists fonts as tappable text items in a vertical layout. Each setter stores its value and calls
 * showFonts, which rebuilds the whole list. Until onCreateView has run, or while the fragment is
 * detached, showFonts does nothing; onCreateView then builds the list from the values stored so
 * far. So the setters may be called in any order, before or after the view exists. Items for this
 * app's fonts come first, then those of the custom package, then the optional More Fonts item. A
 * tap hands the item's path to the listener.
 */
package com.sms.common.fontpickermodule;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;

/**
 * Lists the fonts under assets/fonts of this app and of a font package, each shown in its own
 * face. An item's path is "<package>:<font file>"; the "More Fonts" item's path ends with
 * ":More Fonts". The current font is marked.
 */
public class FontPickerFragment extends Fragment {
    public static boolean mIsUseNewStyle;
    private static final String FONT_DIR = "fonts";
    private static final String MORE_FONTS = "More Fonts";

    public interface FontPickerListener {
        void fontItemClick(String fontPath);

        boolean isIgnoreFont(String pkgName, String fontName);
    }

    public interface TypefaceListener extends com.lantavel.common.utilsmodule.TypefaceListener {
    }

    private FontPickerListener mListener;
    private TypefaceListener mTypefaceListener;
    private Drawable mClickBackground;
    private Drawable mSelectedBackground;
    private Drawable mMoreFontsIcon;
    /**
     * 0 means the title keeps the color from the item layout.
     */
    private int mSelectedTitleColor = 0;
    private int mUnSelectedTitleColor = 0;
    private boolean mNeedMoreFontItem = false;
    private String mCustomPkg;
    private String mCurrentFont;
    private LinearLayout mListView;

    public void setFontPickerListener(FontPickerListener listener) {
        mListener = listener;
        showFonts();
    }

    public void setTypefaceListener(TypefaceListener listener) {
        mTypefaceListener = listener;
        showFonts();
    }

    public void setViewBackground(Drawable click, Drawable selected, Drawable moreFontsIcon) {
        mClickBackground = click;
        mSelectedBackground = selected;
        mMoreFontsIcon = moreFontsIcon;
        showFonts();
    }

    public void setTitleColor(int selected, int unselected) {
        mSelectedTitleColor = selected;
        mUnSelectedTitleColor = unselected;
        showFonts();
    }

    public void setNeedMoreFontItem(boolean need) {
        mNeedMoreFontItem = need;
        showFonts();
    }

    /** The fonts of that installed package are listed too. */
    public void scanCustomPkgFont(String pkgName) {
        mCustomPkg = pkgName;
        showFonts();
    }

    public void setCurrentFont(String fontPath) {
        mCurrentFont = fontPath;
        showFonts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_list_layout, container, false);
        mListView = (LinearLayout) root.findViewById(R.id.item_list);
        showFonts();
        return root;
    }

    private void showFonts() {
        // Guards the calls made before the view exists or after the fragment has left its
        // activity.
        if (mListView == null || getActivity() == null) {
            return;
        }
        // Starts from an empty list, so repeated setter calls never duplicate items.
        mListView.removeAllViews();
        String selfPkg = getActivity().getPackageName();
        addFonts(selfPkg);
        // A custom package equal to this app is skipped, so its fonts are not listed twice.
        if (!TextUtils.isEmpty(mCustomPkg) && !mCustomPkg.equals(selfPkg)) {
            addFonts(mCustomPkg);
        }
        if (mNeedMoreFontItem) {
            // This path is "<own package>:More Fonts"; with no typeface passed, the item keeps the
            // host typeface.
            TextView item = addItem(selfPkg + ":" + MORE_FONTS, MORE_FONTS, null);
            item.setCompoundDrawablesWithIntrinsicBounds(ThemeFragment.copyOf(mMoreFontsIcon), null, null, null);
        }
    }

    private void addFonts(String pkgName) {
        try {
            // A package context gives access to that package's assets; if the package is missing,
            // the exception is caught below and only its fonts are left out.
            Context context = getActivity().createPackageContext(pkgName, 0);
            for (String file : context.getAssets().list(FONT_DIR)) {
                // The host may hide a font before it is loaded.
                if (mListener != null && mListener.isIgnoreFont(pkgName, file)) {
                    continue;
                }
                Typeface typeface = null;
                try {
                    // A file that cannot be loaded as a font leaves typeface null, and the item is
                    // still listed.
                    typeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + "/" + file);
                } catch (Exception e) {
                    typeface = null;
                }
                // "Roboto.Light.ttf" becomes "Roboto.Light"; ".hidden" has its dot at index 0 and
                // keeps its whole name.
                int dot = file.lastIndexOf('.');
                addItem(pkgName + ":" + file, dot > 0 ? file.substring(0, dot) : file, typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A font that cannot be loaded, and "More Fonts", show in the host's item typeface. */
    private TextView addItem(final String path, String title, Typeface typeface) {
        TextView item = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.font_picker_item, mListView, false);
        item.setText(title);
        // The host typeface goes on first, so a font's own face set next replaces it.
        ThemeFragment.applyTypeface(item, mTypefaceListener);
        if (typeface != null) {
            item.setTypeface(typeface);
        }
        // With mCurrentFont null, no item matches and none is marked.
        boolean selected = TextUtils.equals(path, mCurrentFont);
        item.setBackground(ThemeFragment.copyOf(selected ? mSelectedBackground : mClickBackground));
        int color = selected ? mSelectedTitleColor : mUnSelectedTitleColor;
        // Only a non-zero color replaces the layout's own color.
        if (color != 0) {
            item.setTextColor(color);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The path is handed on as built, for example "<package>:<font file>", so the
                    // listener must split off the package itself.
                    mListener.fontItemClick(path);
                }
            }
        });
        mListView.addView(item);
        return item;
    }
}
