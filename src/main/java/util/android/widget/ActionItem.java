package util.android.widget;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: its id, title, optional icon and whether it is the current choice.
 */
public class ActionItem {
    private final int actionId;
    private final String title;
    private final Drawable icon;
    private final boolean selected;
    private boolean sticky;

    public ActionItem(int actionId, String title, Drawable icon, boolean selected) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
        this.selected = selected;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    /** A sticky item leaves the popup open when clicked. */
    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
