/*
 * Shows a popup of action items beside an anchor view, laid out horizontally or vertically. Each
 * addActionItem inflates an item into the tracks container and wires a click that reports the
 * item's position and action id. show places the popup above or below the anchor, whichever side
 * has more room. actionTriggered is set by clicks on non-sticky items and cleared by show, so
 * DismissCallback runs only for other dismissals.
 */
package util.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.List;

public class QuickAction extends PopupWindows implements PopupWindow.OnDismissListener {
    private View rootView;
    private final LayoutInflater inflater;
    private ViewGroup trackContainer;
    private ScrollView scroller;
    private final int orientation;

    private int animStyle;
    private ActionItemClickListener actionItemClickListener;
    private DismissCallback dismissCallback;

    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    public final static int ANIM_LEFT = 1;
    public final static int ANIM_RIGHT = 2;
    public final static int ANIM_CENTER = 3;
    public final static int ANIM_REFLECT = 4;
    public final static int ANIM_AUTO = 5;

    private final List<ActionItem> actionItems = new ArrayList<>();
    private boolean actionTriggered;
    private int contentWidth = 0;
    /**
     * The child index for the next insert into trackContainer; it counts separators as well as
     * items.
     */
    private int addedViewCount;
    /**
     * The number of items added, used as each item's position.
     */
    private int itemIndex;
    private boolean customLayout;

    public QuickAction(Context context) {
        this(context, VERTICAL);
    }

    public QuickAction(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (orientation == HORIZONTAL) {
            initLayout(R.layout.popup_horizontal);
        } else {
            initLayout(R.layout.popup_vertical);
        }
        animStyle = ANIM_AUTO;
        itemIndex = 0;
    }

    /**
     * customItem makes vertical popups use the second vertical layout, the custom item layout, and
     * the highlighting for selected items.
     */
    public QuickAction(Context context, int orientation, boolean customItem) {
        super(context);
        this.orientation = orientation;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (orientation == HORIZONTAL) {
            initLayout(R.layout.popup_horizontal);
        } else {
            initLayout(R.layout.popup_vertical2);
        }
        animStyle = ANIM_AUTO;
        itemIndex = 0;
        this.customLayout = customItem;
    }

    /**
     * Views are inserted at addedViewCount, so order follows the calls. In custom mode a selected
     * item gets the selected background and white text, but only when it has a title.
     */
    public void addActionItem(ActionItem action, boolean isShowDivider) {
        actionItems.add(action);

        String title = action.getTitle();
        Drawable icon = action.getIcon();
        View container;
        if (orientation == HORIZONTAL) {
            container = inflater.inflate(R.layout.action_item_horizontal, null);
        } else {
            if (customLayout) {
                container = inflater.inflate(R.layout.action_item_vertical_custom, null);
            } else {
                container = inflater.inflate(R.layout.action_item_vertical, null);
            }
        }
        LinearLayout item_ll = container.findViewById(R.id.item_ll);
        ImageView tempImageView = container.findViewById(R.id.divider_iv);
        ImageView img = container.findViewById(R.id.iv_icon);
        TextView text = container.findViewById(R.id.tv_title);

        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }
        if (title != null) {
            text.setText(title);
            if (customLayout && action.isSelected()) {
                item_ll.setBackgroundResource(R.drawable.action_item_selected);
                text.setTextColor(0xffffffff);
            }
        } else {
            text.setVisibility(View.GONE);
        }
        // Captured for each item, so a click reports its index into actionItems, matching
        // getActionItem.
        final int position = itemIndex;
        final int actionId = action.getActionId();
        item_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (actionItemClickListener != null) {
                    actionItemClickListener.onItemClick(QuickAction.this, position, actionId);
                }
                // A non-sticky item marks the dismissal as action-triggered so DismissCallback is
                // skipped; sticky items keep the popup open.
                if (!getActionItem(position).isSticky()) {
                    actionTriggered = true;
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        container.setFocusable(true);
        container.setClickable(true);
        // Horizontal popups get a separator before every item except the first, so three items
        // produce five children.
        if (orientation == HORIZONTAL && itemIndex != 0) {
            View separatorView = inflater.inflate(R.layout.horiz_separator, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            separatorView.setLayoutParams(params);
            separatorView.setPadding(5, 0, 5, 0);

            trackContainer.addView(separatorView, addedViewCount);
            addedViewCount++;
        }
        tempImageView.setVisibility(View.GONE);
        trackContainer.addView(container, addedViewCount);
        itemIndex++;
        addedViewCount++;
    }

    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setAnimStyle(int mAnimStyle) {
        this.animStyle = mAnimStyle;
    }

    /**
     * Sets trackContainer and scroller, which addActionItem and show rely on, and makes the root
     * the content view.
     */
    public void initLayout(int layoutContentView) {
        rootView = (ViewGroup) inflater.inflate(layoutContentView, null);

        trackContainer = rootView.findViewById(R.id.tracks);
        scroller = rootView.findViewById(R.id.scroller);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
    }

    public void show(View anchor) {
        preparePopup();
        actionTriggered = false;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight = rootView.getMeasuredHeight();
        // The width is cached on the first show, so items added later do not change horizontal
        // placement.
        if (contentWidth == 0) {
            contentWidth = rootView.getMeasuredWidth();
        }
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int xPos;
        int yPos;

        // If the popup would overflow the screen's right edge, its right edge is aligned with the
        // anchor's. With the anchor at left 900 and width 100, content 300 on a 1080 px screen,
        // xPos is 900 − 200 = 700, clamped at 0. Otherwise the popup is centered on a wider
        // anchor, or starts 20 px in from the anchor's left.
        if (anchorRect.left + contentWidth > screenWidth) {
            xPos = anchorRect.left - (contentWidth - anchor.getWidth());
            xPos = xPos < 0 ? 0 : xPos;
        } else {
            if (anchor.getWidth() > contentWidth) {
                xPos = anchorRect.centerX() - (contentWidth / 2);
            } else {
                xPos = anchorRect.left + 20;
            }
        }

        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;

        // Above: if the popup does not fit, y is 15 and the scroller height is limited to dyTop
        // minus the anchor height; otherwise the popup ends at the anchor top. Below: it starts at
        // the anchor bottom, and the scroller is limited to dyBottom when the popup is too tall.
        if (dyTop > dyBottom) {
            if (rootHeight > dyTop) {
                yPos = 15;
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            yPos = anchorRect.bottom;
            if (rootHeight > dyBottom) {
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyBottom;
            }
        }
        // The final y is shifted up 30 px in every case.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos - 30);
    }

    public interface ActionItemClickListener {
        public abstract void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface DismissCallback {
        public abstract void onDismiss();
    }

    /**
     * Runs on dismissal only after setOnDismissListener(DismissCallback) has registered this
     * object.
     */
    @Override
    public void onDismiss() {
        if (!actionTriggered) {
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        }
    }

    public void setOnActionItemClickListener(ActionItemClickListener listener) {
        actionItemClickListener = listener;
    }

    /**
     * Registers this object through the base overload so onDismiss can filter dismissals, then
     * stores the callback.
     */
    public void setOnDismissListener(DismissCallback listener) {
        setOnDismissListener(this);
        dismissCallback = listener;
    }

}
