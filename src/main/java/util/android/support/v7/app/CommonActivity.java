/*
 * Base AppCompat activity that sets up the shared window style, the title bar and a process-wide
 * activity count. onCreate first handles translucent or floating activities on Android 8.0, then
 * calls onPreCreate, which increments ActivityCounter.count. It then inflates the subclass layout
 * and applies immersive styling, a transparent action bar, the title bar helper and portrait
 * orientation, each according to its overridable enable flag. Next it wires the optional back
 * image, title text and menu container found by id. onDestroy calls onPostDestroy to decrement the
 * count, so subclasses that override onPreCreate or onPostDestroy must call super to keep the
 * count balanced.
 */
package util.android.support.v7.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.evdavan.aio.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import util.EventTracker;
import util.android.support.ActivityCounter;
import util.ext.window.style.WindowStyler;

/**
 * 通用的 Activity, 其功能包括:
 * <ul>
 * <li>子类必须提供Content View Layout.
 * <li>可通过覆盖 enableTitleBar() 方法控制是否使用标题栏.
 * <li>可通过覆盖 enableImmersiveMode() 控制沉浸模式.
 * </ul>
 */
public abstract class CommonActivity extends AppCompatActivity {

    public static final String TAG = "CommonActivity";

    private final TitleBarHelper mTitleBar = new TitleBarHelper();

    private View mContentView;

    /**
     * Receives the views passed to addMenu. It is looked up in onCreate and is null when the
     * layout has no menu_container.
     */
    private ViewGroup mMenuContainer;

    /**
     * Finishes the activity when the back image is tapped; other ids are ignored.
     */
    private final View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back_image) {
                finish();
            }
        }
    };

    /**
     * Private and always true, so every create and destroy is logged through EventTracker.
     */
    private boolean enableCrashnalyticsLog() {
        return true;
    }

    /**
     * Private and always true, so every subclass requests portrait in onCreate, subject to the
     * Android 8.0 check in setRequestedOrientation.
     */
    private boolean enablePortrait() {
        return true;
    }

    /**
     * Override this method with returning "false" to disable immersive mode
     */
    protected boolean enableImmersiveMode() {
        return true;
    }

    /**
     * Override this method with returning "false" to disable the title bar.
     */
    protected boolean enableTitleBar() {
        return true;
    }

    /**
     * Control whether the title bar is transparent or not.
     *
     * @return Return "false" if you want the title bar not transparent.
     */
    protected boolean enableTransparentTitleBar() {
        return true;
    }

    /**
     * Does nothing before onCreate has run or when the layout has no menu container.
     */
    protected void addMenu(View view) {
        if (mMenuContainer != null) {
            mMenuContainer.addView(view);
        }
    }

    protected Activity getActivity() {
        return this;
    }

    protected View getContentView() {
        return mContentView;
    }

    /**
     * Returns the application context, not the activity. Use getActivity where an activity context
     * is needed.
     */
    protected Context getContext() {
        return getApplicationContext();
    }

    /**
     * get the layout resource id of the content view
     *
     * @return the id of the resource
     */
    @LayoutRes
    protected abstract int getContentViewLayoutRes();

    protected int getResourceColor(@ColorRes int color) {
        return getContext().getResources().getColor(color);
    }

    /**
     * get the context logging tags for onCreate & onDestroy
     *
     * @return logging tags
     */
    protected abstract String getTag();

    private void initImmersive() {
        WindowStyler.apply(this);
    }

    /**
     * Replaces the action bar background with transparent_drawable. Does nothing when the theme
     * provides no support action bar.
     */
    private void initTransparentTitleBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            Resources resources = getApplicationContext().getResources();
            Drawable drawable = resources.getDrawable(R.drawable.transparent_drawable);
            actionBar.setBackgroundDrawable(drawable);
        }
    }

    /**
     * @return whether the window style of this activity is translucent or floating
     */
    private boolean isTranslucentOrFloating() {
        // Reads the platform's internal Window styleable array by reflection and passes this
        // activity's styled attributes to the hidden ActivityInfo.isTranslucentOrFloating. Any
        // failure, such as hidden members that cannot be reached, is printed and yields false.
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Only on API 26, and before super.onCreate, a translucent or floating activity has its
        // declared orientation cleared, so no fixed orientation is applied to it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            String msg = "onCreate fixOrientation when Oreo, result = " + result;
        }
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the hook sees no content yet. This is where
        // ActivityCounter.count is incremented.
        onPreCreate(savedInstanceState);

        setContentView(getContentViewLayoutRes());
        // android.R.id.content is the frame that holds the inflated layout, so mContentView is
        // that frame, not the layout's own root.
        mContentView = getWindow().getDecorView().findViewById(android.R.id.content);

        if (enableImmersiveMode()) {
            initImmersive();
        }

        if (enableTransparentTitleBar()) {
            initTransparentTitleBar();
        }

        if (enableTitleBar()) {
            mTitleBar.init(getActivity(), mContentView);
        }

        if (enablePortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (enableCrashnalyticsLog()) {
            String tag = getTag();
            // Logs the count after onPreCreate has incremented it, for example 1 for the only live
            // activity.
            EventTracker.log(tag, "onCreate " + ActivityCounter.count);
        }

        // These views are optional. Each lookup is skipped when the layout lacks that id, and the
        // title text shows the activity title.
        ImageView backImage = findViewById(R.id.back_image);
        if (backImage != null) {
            backImage.setOnClickListener(mOnClick);
        }

        TextView titleText = findViewById(R.id.title_text);
        if(titleText != null){
            titleText.setText(getTitle());
        }

        mMenuContainer = findViewById(R.id.menu_container);

    }

    /**
     * Writes -1, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, into the private mActivityInfo field
     * of Activity by reflection. If the field cannot be read or written, it prints the error and
     * returns false.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // onPostDestroy runs after the framework teardown, so its decrement and log happen last.
        super.onDestroy();
        onPostDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    protected void onPostDestroy() {
        // Must stay paired with the increment in onPreCreate. For example, two open activities
        // give 2, and destroying one logs 1.
        ActivityCounter.count--;

        if (enableCrashnalyticsLog()) {
            String tag = getTag();
            EventTracker.log(tag, "onDestroy " + ActivityCounter.count);
        }
    }

    protected void onPreCreate(Bundle savedInstanceState) {
        ActivityCounter.count++;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On every other API level, or for an opaque activity, the request goes to the framework
        // unchanged, including the portrait request from onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // orientation requests are skipped for translucent or floating activities on Android 8.0
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
