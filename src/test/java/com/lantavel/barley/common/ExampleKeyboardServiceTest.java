/*
 * Robolectric tests for the example keyboard's input view, driven through ExampleKeyboardService
 * after a window token is set by reflection. Each test creates the input view and lays it out at
 * 320 by 400. It then clicks toolbar icons, grid cells or suggestions and reads the launched
 * intents from the application shadow. The hot-theme test polls the looper until its grid has
 * entries, while Screens.contentServer runs as a class rule around all the tests. The suggestion
 * tests put words into UserDictionaryProvider, an in-memory SQLite provider registered under the
 * user dictionary authority, and the keyboard reads those words when input starts.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.installPackage;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.UserDictionary;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.themestudio.common.ThemeActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Locale;

import testsupport.Screens;


/** The example keyboard's input view: toolbar, pagers, red dots, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class ExampleKeyboardServiceTest {
    /**
     * As a class rule, the server is started once around all the tests in this class.
     */
    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();
    private Application mApp;
    private ExampleKeyboardService mService;
    private View mInputView;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mService = Robolectric.setupService(ExampleKeyboardService.class);
        // The system gives a keyboard's window its token (attachToken needs a display area).
        ReflectionHelpers.callInstanceMethod(mService.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        mInputView = mService.onCreateInputView();
        // Layout makes the RecyclerView and the GridViews create their child views. The tests lay
        // out again after clicks change what is shown.
        layout();
    }

    private void layout() {
        mInputView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        mInputView.layout(0, 0, 320, 400);
    }

    private TextView toolBarIcon(int position) {
        // Icons are read as the RecyclerView's laid-out children, so the position counts only the
        // children it currently holds.
        return (TextView) ((RecyclerView) mInputView.findViewById(R.id.example_keyboard_toolbar)).getChildAt(position);
    }

    private static boolean hasRedDot(View view) {
        // Index 2 of the compound drawables (left, top, right, bottom) is the right-side drawable,
        // which is where the red dot sits.
        return ((TextView) view).getCompoundDrawables()[2] != null;
    }

    private Intent started() {
        // Each call pops the next started intent, so calls must follow the clicks in the same
        // order.
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void functionPagerEntriesActAndRedDotsClearOnceSeen() {
        assertTrue(hasRedDot(toolBarIcon(0)));
        toolBarIcon(0).performClick();
        layout();
        View pager = mInputView.findViewById(R.id.example_keyboard_function_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        GridView grid = (GridView) pager.findViewById(R.id.tool_function_view);
        assertEquals(6, grid.getChildCount());
        Intent[] intents = new Intent[6];
        for (int i = 0; i < 6; i++) {
            assertTrue(hasRedDot(grid.getChildAt(i)));
            // The position is passed as the item id as well.
            grid.performItemClick(grid.getChildAt(i), i, i);
            intents[i] = started();
        }
        // Entry 0 opens ThemeActivity without a splash and entry 1 opens it with one. Entries 2
        // and 3 open the font and emoji screens, entry 4 opens a share chooser, and entry 5 opens
        // this package's store page.
        assertEquals(ThemeActivity.class.getName(), intents[0].getComponent().getClassName());
        assertFalse(intents[0].hasExtra("need_splash"));
        assertEquals(ThemeActivity.class.getName(), intents[1].getComponent().getClassName());
        assertTrue(intents[1].getBooleanExtra("need_splash", false));
        assertEquals(FontActivity.class.getName(), intents[2].getComponent().getClassName());
        assertEquals(EmojiPluginActivity.class.getName(), intents[3].getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, intents[4].getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) intents[4].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(intents[5].getDataString().contains("details?id=" + mApp.getPackageName()));

        // Once every entry has been clicked and the view laid out again, no cell shows a dot, yet
        // the toolbar icon keeps its dot until the pager is opened again.
        layout();
        for (int i = 0; i < 6; i++) {
            assertFalse(hasRedDot(grid.getChildAt(i)));
        }
        assertTrue(hasRedDot(toolBarIcon(0)));
        toolBarIcon(0).performClick(); // closes
        toolBarIcon(0).performClick(); // opens again: everything inside was seen
        layout();
        assertFalse(hasRedDot(toolBarIcon(0)));
    }

    @Test
    public void hotThemePagerListsAppliesOpensStoreAndMoreThemes() throws Exception {
        installPackage("com.lantavel.themestudio.sunflower");
        assertTrue(hasRedDot(toolBarIcon(1)));
        toolBarIcon(1).performClick();
        GridView grid = (GridView) mInputView.findViewById(R.id.tool_hottheme_view);
        // Polls up to 100 times at 50 ms, about five seconds, until the adapter holds at least two
        // entries, idling the looper each time so posted results are applied.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout();
        // Opening the pager clears its toolbar dot.
        assertFalse(hasRedDot(toolBarIcon(1)));
        String[] names = {"Red Rose", "Sunflower", "Blue Sky", "More Themes"};
        // Three themes plus a More Themes cell make four.
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.hottheme_name_text_view);
            assertEquals(names[i], name.getText().toString());
        }
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.hottheme_theme_list_downloaded).getVisibility());

        // Tapping the preview of the installed theme applies it. Tapping one that is not installed
        // opens its store page with a referrer, and the last cell opens ThemeActivity with a
        // splash.
        grid.getChildAt(1).findViewById(R.id.hottheme_preview).performClick();
        assertEquals("com.lantavel.themestudio.sunflower", ThemeManager.getThemePkg(mApp));
        grid.getChildAt(0).findViewById(R.id.hottheme_preview).performClick();
        assertTrue(started().getDataString().contains("details?id=com.lantavel.themestudio.redrose&referrer="));
        grid.getChildAt(3).findViewById(R.id.hottheme_preview).performClick();
        Intent more = started();
        assertEquals(ThemeActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("need_splash", false));

        // Finishing input leaves the hot-theme pager INVISIBLE.
        mService.onFinishInputView(true);
        assertEquals(View.INVISIBLE, mInputView.findViewById(R.id.example_keyboard_hottheme_pager).getVisibility());

        // Entries without a preview URL or without a name still get their cells.
        ArrayList<ThemeInfo> bare = new ArrayList<ThemeInfo>();
        bare.add(new ThemeInfo(null, "com.lantavel.themestudio.bare", "Bare"));
        bare.add(new ThemeInfo("file:///nameless.png", "com.lantavel.themestudio.nameless", null));
        // The adapter is built directly, outside the keyboard, to check how cells bind entries
        // with missing fields.
        HotThemeGridViewAdapter adapter = new HotThemeGridViewAdapter(mApp, bare, 200, null);
        // A null preview URL still binds the name, and a null name shows "No Value".
        assertEquals("Bare", ((TextView) adapter.getView(0, null, grid).findViewById(R.id.hottheme_name_text_view)).getText());
        assertEquals("No Value", ((TextView) adapter.getView(1, null, grid).findViewById(R.id.hottheme_name_text_view)).getText());
    }

    private TextView startWithSuggestion(String word) {
        // Registering the provider under the user dictionary authority sends addWord and the
        // keyboard's own query to the in-memory table.
        Robolectric.setupContentProvider(UserDictionaryProvider.class, UserDictionary.AUTHORITY);
        UserDictionary.Words.addWord(mApp, word, 200, null, Locale.US);
        // Starting input makes the keyboard load its suggestions; the first child of the
        // suggestions bar is returned.
        mService.onStartInputView(new EditorInfo(), false);
        return (TextView) ((ViewGroup) mInputView.findViewById(R.id.example_keyboard_suggestions)).getChildAt(0);
    }

    @Test
    public void deleteWordPopupDeletesTheWordFromTheUserDictionary() {
        TextView suggestion = startWithSuggestion("hullo");
        assertEquals("hullo", suggestion.getText().toString());
        // A long click opens the delete popup, which is read back as the latest popup window.
        suggestion.performLongClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_delete_word).performClick();
        assertFalse(popup.isShowing());
        Cursor cursor = mApp.getContentResolver().query(UserDictionary.Words.CONTENT_URI, null,
                UserDictionary.Words.WORD + " = ?", new String[] {"hullo"}, null);
        // The delete button removed the word from the provider and closed the popup.
        assertEquals(0, cursor.getCount());
    }

    @Test
    public void wordStoreAddsUpdatesQueriesAndDeletesCommittedWords() {
        TextView suggestion = startWithSuggestion("tomorrow");
        WordSqlUtils wordStore = WordSqlUtils.getInstance(mApp);
        // Each tap commits the suggestion, and WordSqlUtils counts it, 1 and then 2; deleteWord
        // brings the count back to 0.
        suggestion.performClick();
        assertEquals(1, wordStore.queryWord("tomorrow"));
        suggestion.performClick();
        assertEquals(2, wordStore.queryWord("tomorrow"));
        wordStore.deleteWord("tomorrow");
        assertEquals(0, wordStore.queryWord("tomorrow"));
    }

    /** Stands in for the system's user dictionary provider: one SQLite table of words. */
    public static class UserDictionaryProvider extends ContentProvider {
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so the words last only as
            // long as this provider does.
            mDb = SQLiteDatabase.create(null);
            // The columns use the UserDictionary.Words names, so the values addWord sends are
            // inserted unchanged.
            mDb.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT,"
                    + " frequency INTEGER, locale TEXT, appid INTEGER, shortcut TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored here; every query, insert, update and delete goes to the one
            // words table.
            return mDb.query("words", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given uri; a failed insert gives -1 as the id.
            return ContentUris.withAppendedId(uri, mDb.insert("words", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return mDb.delete("words", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return mDb.update("words", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
