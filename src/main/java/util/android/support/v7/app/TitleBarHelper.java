package util.android.support.v7.app;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** The title bar of a CommonActivity: the activity's action bar, with its title and an up arrow. */
public class TitleBarHelper {

    private ActionBar actionBar;

    public void init(Activity activity, View contentView) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(activity.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
