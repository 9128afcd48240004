/*
 * Keyboard panel that shows a grid of function entries (settings, theme, font, emoji, share, rate)
 * over the keyboard area, with a close button. The host must set the backgrounds, close image,
 * suggestion strip view (setLayoutHeight) and keyboard size (setKeyboard) before init, because
 * init reads those fields once while inflating. init inflates tool_function, sizes the toolbar,
 * grid and close column, builds FunctionGridViewAdapter and registers click handling. Every click
 * ends in handleClickEvent, whose codes map to the click_Function methods. A tapped entry's red
 * dot is cleared and saved under its name plus the version code. release drops views and adapter
 * so init can run again.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavel.common.utilsmodule.InstallUtils;

import java.util.ArrayList;

public class FunctionPager extends LinearLayout implements FunctionGridViewAdapter.FunctionGridViewItemClickListener, AdapterView.OnItemClickListener {

    /**FUNCTION大图标布局*/
    protected GridView mFunctionGridView;
    /**关闭按钮*/
    private ImageView mFunctionImageView;
    /**FUNCTION Bar*/
    private LinearLayout mFunctionToolBarLayout;
    /**FUNCTION 关闭按钮和大图标布局填充父布局*/
    private LinearLayout mFunctionImageLayout;
    /**FUNCTION Pager */
    private LinearLayout mFunctionPagerLayout;
    /**SharedPreferences*/
    private SharedPreferences mPreferences;
    /**
     * Editor over mPreferences, used only to commit the cleared red-dot flags.
     */
    private SharedPreferences.Editor mEditor;
    /**版本号*/
    private int mVersionCode;

    /**主题界面类名*/
    protected Class<?> mNewThemeCls;
    /**设置界面类名*/
    protected Class<?> mSettingCls;

    /**
     * Close button image from setCloseImage. It is applied only during init, so changing it later
     * does not reach the ImageView.
     */
    private Drawable mFunctionCloseImage;
    /**FUNCTION Bar背景*/
    private Drawable mFunctionToolBarDrawable;
    /**FUNCTION大图标布局背景   */
    private Drawable mFunctionGridViewDrawable;
    /**FUNCTION Pager背景*/
    private Drawable mFunctionPagerLayoutDrawable;

    /**FUNCTION大图标布局宽度*/
    private int mOccupiedWidth;
    /**FUNCTION大图标布局高度*/
    private int mOccupiedHeight;
    /**FUNCTION大图标布局适配器*/
    protected FunctionGridViewAdapter mFunctionGridViewAdapter;

    /**FUNCTION大图标数组*/
    protected final int[] FUNCTIONS_IMG_DRAWABLE_ID = {
            R.drawable.function_entry_settings_selector,
            R.drawable.function_entry_theme_selector,
            R.drawable.function_entry_typeface_selector,
            R.drawable.function_entry_color_emoji_selector,
            R.drawable.function_entry_share_selector,
            R.drawable.function_entry_evaluate_selector};

    /**FUNCTION Bar所占整个KeyBoard宽度的比例*/
    private int mFunctionToolBarAllWidth = 5;
    /**SuggestionStrip的View*/
    private View mSuggestionStripContainer;

    /**FUNCTION Grid View的高度*/
    private int mGridViewHeight;
    /**Item的高度*/
    protected int mGridViewItemHeight;

    //Function中的具体Item子元素
    /**Item数组*/
    protected String[] mFunctionNameList;
    /**Item数据源*/
    protected ArrayList<FunctionEntry> mFunctionItemList;
    /**FUNCTION名称对应的按钮索引号*/
    protected static final int FUNCTION_SETTINGS_CODE = 0;
    /**
     * Codes 0 to 5 follow the same order as FUNCTIONS_IMG_DRAWABLE_ID, and these are the values
     * handleClickEvent switches on.
     */
    protected static final int FUNCTION_THEME_CODE = 1;
    protected static final int FUNCTION_FONT_CODE = 2;
    protected static final int FUNCTION_EMOJI_CODE = 3;
    protected static final int FUNCTION_SHARE_CODE = 4;
    protected static final int FUNCTION_RATE_CODE = 5;

    /**Play Store的下载链接*/
    protected static final String PLAY_STORE_LINK_APP = "https://app-link.example/keyboard";

    /**
     * The target classes are read at click time, so they can be set any time. A null class makes
     * the matching button do nothing.
     */
    public void setmSettingCls(Class<?> clazz) {
        mSettingCls = clazz;
    }

    public void setmNewThemeCls(Class<?> clazz) {
        mNewThemeCls = clazz;
    }

    /**
     * Delegates to the adapter, which exists only between init and release.
     */
    public boolean getHaveRedDot() {
        return mFunctionGridViewAdapter.getHaveRedDot();
    }

    public FunctionPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FunctionPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionPager(Context context) {
        super(context);
    }

    /**
     * The grid view serves as the init marker: init sets it and release clears it.
     */
    public boolean isInit() {
        return mFunctionGridView != null;
    }

    /**
     * Does nothing when not initialised. Drawables, target classes, sizes and the suggestion strip
     * view are kept, so a later init reuses them.
     */
    public void release() {
        if (isInit()) {
            Log.d("Function", "Function release");
            mFunctionGridView = null;
            mFunctionImageView = null;
            mFunctionToolBarLayout = null;
            mFunctionImageLayout = null;
            mFunctionPagerLayout = null;
            mPreferences = null;
            mEditor = null;
            mFunctionGridViewAdapter = null;

            if (mFunctionItemList != null) {
                mFunctionItemList.clear();
                mFunctionItemList = null;
            }
        }
    }

    /**
     * 加载布局并初始化各个子视图
     */
    public void init() {
        // A new editor is created on each init because release drops the old one.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        mEditor = mPreferences.edit();
        // This is -1 if the package lookup fails, and it becomes part of each red-dot preference
        // key.
        mVersionCode = getVersionCode(this.getContext());
        ThemeManager tm = ThemeManager.get(this.getContext());
        mFunctionNameList = tm.getFunctionNameList(R.array.functions_name);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.tool_function, this);
        mFunctionImageView = (ImageView) findViewById(R.id.tool_function_exit);
        // If no close image was set, this passes null and the button shows no image.
        mFunctionImageView.setImageDrawable(mFunctionCloseImage);
        mFunctionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager is hidden with INVISIBLE rather than GONE, because FunctionToolBarIcon
                // only shows a pager whose state is exactly INVISIBLE.
                FunctionPager.this.setVisibility(INVISIBLE);
            }
        });
        mFunctionGridView = (GridView) findViewById(R.id.tool_function_view);
        mFunctionToolBarLayout = (LinearLayout) findViewById(R.id.tool_function_layout);
        mFunctionImageLayout = (LinearLayout) findViewById(R.id.tool_function_image_layout);
        mFunctionPagerLayout = (LinearLayout) findViewById(R.id.tool_function_pager_layout);
        // The backgrounds must be set before init, since they are applied only here.
        setFunctionBackground();

        /**初始化FunctionPager的各个子布局的高度*/
        initLayoutHeight();
        /**初始化FUNCTION关闭和大图标布局的所占父布局的宽度*/
        initFunctionImageViewLayoutWidth();
        /**初始化FUNCTION大图标布局适配器*/
        initFunctionGridViewAdapter();
        // Read after the adapter is built; onItemClick uses this list to map grid positions to
        // click ids.
        mFunctionItemList = mFunctionGridViewAdapter.getFunctionItemList();

        mFunctionGridView.setAdapter(mFunctionGridViewAdapter);

        /**设置FUNCTION图标的点击事件监听*/
        if (android.os.Build.VERSION.SDK_INT < 19) {
            mFunctionGridViewAdapter.setFunctionGridViewItemClickListener(this);
        } else {
            mFunctionGridView.setOnItemClickListener(this);
        }
    }

    /**
     * 初始化Adapter
     */
    protected void initFunctionGridViewAdapter() {
        mFunctionGridViewAdapter = new FunctionGridViewAdapter(this.getContext(), mGridViewItemHeight);
    }

    /**
     * 根据Keyboard的区域更新大图标界面的宽高
     */
    public void setKeyboard(int width, int height) {
        /**更新键盘区域宽度*/
        mOccupiedWidth = width;
        /**更新键盘区域高度*/
        mOccupiedHeight = height;
        /**设置Gridview的真实区域等于内边距 + Keyboard的区域*/
        if (getLayoutParams() != null) {
            // For example, width 1080 with 10px left and right padding gives 1100. Nothing is
            // resized before layout params exist, although the occupied size is always stored.
            getLayoutParams().width = this.getPaddingLeft() + width + this.getPaddingRight();
            mGridViewHeight = this.getPaddingTop() + height + this.getPaddingBottom();
            mGridViewItemHeight = this.getPaddingTop() + height + this.getPaddingBottom();
        }

    }

    public void setLayoutHeight(View view) {
        // Keeps the suggestion strip view. initLayoutHeight reads its height and requires it to be
        // set before init.
        mSuggestionStripContainer = view;
    }

    public void setFunctionToolBarLayoutBackground(Drawable drawable) {
        mFunctionToolBarDrawable = drawable;
    }

    public void setFunctionGridVIewBackground(Drawable drawable) {
        mFunctionGridViewDrawable = drawable;
    }

    public void setFunctionPagerLayoutBackground(Drawable drawable) {
        mFunctionPagerLayoutDrawable = drawable;
    }

    /**
     * 设置FUNCTION的背景
     */
    @SuppressWarnings("deprecation")
    private void setFunctionBackground() {
        // Each of the three areas uses its drawable when one was given and is otherwise
        // transparent.
        if (mFunctionPagerLayoutDrawable != null) {
            mFunctionPagerLayout.setBackgroundDrawable(mFunctionPagerLayoutDrawable);
        } else {
            mFunctionPagerLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mFunctionGridViewDrawable != null) {
            mFunctionGridView.setBackgroundDrawable(mFunctionGridViewDrawable);
        } else {
            mFunctionGridView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mFunctionToolBarDrawable != null) {
            mFunctionToolBarLayout.setBackgroundDrawable(mFunctionToolBarDrawable);
        } else {
            mFunctionToolBarLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 初始化FUNCTION Pager各个布局的高度
     */
    protected void initLayoutHeight() {
        // Skipped while the strip has not been measured (height 0), in which case the layout-file
        // heights stay in place.
        if (mSuggestionStripContainer.getHeight() > 0) {
            /**主题工具条的高度等于搜索区域Suggestion区域高度*/
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mFunctionToolBarLayout.getLayoutParams();
            linearLayoutParams.height = mSuggestionStripContainer.getHeight();
            mFunctionToolBarLayout.setLayoutParams(linearLayoutParams);

            /**Grid View的高度等于键盘高度*/
            ViewGroup.LayoutParams layoutParams = mFunctionGridView.getLayoutParams();
            layoutParams.height = mGridViewHeight;
            mFunctionGridView.setLayoutParams(layoutParams);
            /**更新FUNCTION的真实高度等于内容高度 + suggestionStrip的高度*/
            if (getLayoutParams() != null)
                this.getLayoutParams().height = mOccupiedHeight + mSuggestionStripContainer.getHeight();
        }
    }

    /**
     * 功能图标1/5的宽度，并从布局文件中继承高度
     */
    protected void initFunctionImageViewLayoutWidth() {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mFunctionImageLayout.getLayoutParams();
        // Integer division by 5: width 1080 gives 216, and width 0 (setKeyboard never called)
        // gives 0.
        linearLayoutParams.width = mOccupiedWidth / mFunctionToolBarAllWidth;
        mFunctionImageLayout.setLayoutParams(linearLayoutParams);
    }

    /**
     * 按钮事件处理，虚函数便于子类可以修改成自定义的事件
     */
    protected void handleClickEvent(int listenerCode) {
        // Codes outside 0 to 5 are ignored.
        switch (listenerCode) {
            case FUNCTION_SETTINGS_CODE:
                click_FunctionSettings();
                break;
            case FUNCTION_THEME_CODE:
                click_FunctionTheme();
                break;
            case FUNCTION_FONT_CODE:
                click_FunctionFont();
                break;
            case FUNCTION_EMOJI_CODE:
                click_FunctionEmoji();
                break;
            case FUNCTION_SHARE_CODE:
                click_FunctionShare();
                break;
            case FUNCTION_RATE_CODE:
                click_FunctionRate();
                break;
        }
    }

    private int getVersionCode(Context context) {
        // Stays -1 when the lookup throws, so red-dot keys then end in "-1".
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onItemClick(int position) {
        handleClickEvent(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no item list, for example after release, the position is used directly as the code.
        if (mFunctionItemList == null) {
            handleClickEvent(position);
        } else {
            // Uses the item's click id rather than its position, so the grid order may differ from
            // the code order.
            handleClickEvent(mFunctionItemList.get(position).getmFunctionClickId());

            // The dot is cleared in memory, then the key (for example "Theme" plus version 42
            // gives "Theme42") is committed as false, and the grid is redrawn.
            if (mFunctionItemList.get(position).getmHaveRedDot()) {
                mFunctionItemList.get(position).setmHaveRedDot(false);
                mEditor.putBoolean(mFunctionItemList.get(position).getFunctionName() + mVersionCode, false).commit();
                //刷新Adapter
                mFunctionGridViewAdapter.notifyDataSetChanged();
            }

        }
    }

    /*
    * 关闭按钮的图片
    * */
    public void setCloseImage(Drawable drawable) {
        mFunctionCloseImage = drawable;
    }

    /**
     * 设置按钮单击事件
     */
    protected void click_FunctionSettings() {
        if (mSettingCls != null) {
            Intent intent = new Intent(getContext(), mSettingCls);
            // Starting an activity from a context that may not be an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. The other launchers below use it for the same reason.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getContext().startActivity(intent);
        }
    }

    /**
     *  主题
     */
    protected void click_FunctionTheme() {
        if (mNewThemeCls != null) {
            Intent intent = new Intent(getContext(), mNewThemeCls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("need_splash", true);
            this.getContext().startActivity(intent);
        }
    }

    /**
     * 字体
     */
    protected void click_FunctionFont() {
        Intent intent = new Intent(getContext(), FontActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
    }

    /**
     * Emoji
     */
    protected void click_FunctionEmoji() {
        Intent intent = new Intent(getContext(), EmojiPluginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
    }

    /**
     * 分享设置
     */
    protected void click_FunctionShare() {
        // Opens a system chooser that shares the store link as plain text.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, FunctionPager.PLAY_STORE_LINK_APP);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share EmojiKeyboard with you");
        Intent chooseIntent = Intent.createChooser(sendIntent, "choose a share");
        chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooseIntent);
    }

    /**
     * 评分设置
     */
    protected void click_FunctionRate() {
        // Rates this app's own package.
        InstallUtils.goToRateApk(getContext(), getContext().getPackageName());
    }


}
