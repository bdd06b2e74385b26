package util.common.ui.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the older screens: onCreate shows the subclass's layout (getLayoutId), under a toolbar
 * that carries the screen's title unless isToolbarShown says no; isFullScreen hides the status
 * bar. The tag hooks (getTag, getScreenName, getLogTag, getTagName) name the screen in logs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    protected abstract int getLayoutId();

    protected String getTag() {
        return getClass().getSimpleName();
    }

    protected String getScreenName() {
        return getTag();
    }

    protected String getLogTag() {
        return getTag();
    }

    protected String getTagName() {
        return getTag();
    }

    protected boolean isToolbarShown() {
        return true;
    }

    /** The toolbar's title; null keeps the activity's own title. */
    protected String getToolbarTitle() {
        return null;
    }

    protected Context getContext() {
        return this;
    }

    protected android.app.Activity getActivity() {
        return this;
    }

    /** Gives the toolbar a back arrow that closes the screen. */
    protected void initTitleBar() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View content = getLayoutInflater().inflate(getLayoutId(), null);
        if (!isToolbarShown()) {
            setContentView(content);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        String title = getToolbarTitle();
        toolbar.setTitle(title != null ? title : getTitle());
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null && getToolbarTitle() == null) {
            toolbar.setTitle(title);
        }
    }
}
