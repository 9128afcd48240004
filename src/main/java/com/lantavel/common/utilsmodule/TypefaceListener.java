/*
 * Declares two getters a list item supplies: a Typeface and an int size for its title text.
 */
package com.lantavel.common.utilsmodule;

import android.graphics.Typeface;

public interface TypefaceListener {
    public Typeface getItemTitleTypeface();
    public int getItemTitleSize();
}
