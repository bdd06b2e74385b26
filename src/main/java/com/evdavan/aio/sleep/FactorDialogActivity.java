/*
 * Shows a full-height bottom sheet with a two-column grid of sleep factors, where the user can
 * toggle factors, add custom ones and delete custom ones by long press. onCreate calls initViews,
 * which loads factors from FactorDatabase and puts an "add" tile with id -1 in front while fewer
 * than 30 factors exist. The factors list is the adapter's own backing list, so every change to it
 * is paired with an adapter notification and a database write. For VIP users the add tile opens
 * the add dialog directly; for others it goes through a rewarded-ad gate or the VIP screen.
 * Dismissing the sheet finishes the activity.
 */
package com.evdavan.aio.sleep;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.FactorModel;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.admob.AdMobManager;
import com.evdavan.model.FactorDatabase;
import com.evdavan.view.dialog.AddFactorDialog;
import com.evdavan.view.dialog.CustomLayoutDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import app.common.DensityUtils;
import util.EventTracker;
import util.FirebaseEvent;
import util.SPUtils;
import util.ext.window.style.WindowStyler;

public class FactorDialogActivity extends Activity {

    public static final int REQUEST_CODE = 1001;
    /**
     * Passed as the tag argument to every AdMobManager rewarded-ad call in this class.
     */
    public static final String TAG = "FactorDialog";

    private View decorView;
    private View contentView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FactorAdapter adapter;
    /**
     * Same list instance as adapter.items; when the add tile is present it sits at index 0, so new
     * custom factors go in at index 1.
     */
    private List<FactorModel> factors;
    private View buttonLayout;
    private View closeButton;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * When true, initViews flags the add tile as a guide, and it is then drawn with the dashed
     * background.
     */
    private boolean showGuide;
    /**
     * The one add-tile instance, reinserted at index 0 whenever a deletion brings the list back
     * under the cap.
     */
    private FactorModel addFactorModel;

    private View popupView;
    private PopupWindow popupWindow;


    /**
     * Swiping the sheet hidden dismisses the dialog, and its dismiss listener then finishes the
     * activity; any sliding closes the delete popup so it does not stay on screen apart from its
     * tile.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback
            = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetDialog.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Close and confirm both finish the activity and differ only in the logged event; taps that
     * arrive after finishing has begun are ignored.
     */
    private final View.OnClickListener clickListener = view -> {
        if (isFinishing()) {
            return;
        }

        if (view == closeButton) {
            EventTracker.logEvent(getAppContext(), "Factors_btnDone");
            finish();
            return;
        }

        if (view == buttonLayout) {
            EventTracker.logEvent(getAppContext(), "sleep_Facotrs_btnconfirm");
            finish();
        }
    };

    /**
     * Only position 0 is refreshed because the add tile's pro badge there depends on VIP status;
     * registered in initViews and unregistered in onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = (sp, key) -> {
        if ("key_int_is_vip".equals(key)) {
            adapter.notifyItemChanged(0);
        }
    };


    /**
     * The long press finds its model through the position tag set in onBindViewHolder and only
     * acts on custom factors.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (isFinishing()) {
                return true;
            }

            if (adapter == null || adapter.items == null) {
                return true;
            }

            if (!(view.getTag() instanceof Integer)) {
                return true;
            }

            final Integer position = (Integer) view.getTag();
            if (position == null || position >= adapter.items.size()) {
                return true;
            }

            FactorModel model = adapter.items.get(position);
            // Returning false leaves the long press unconsumed for the add tile and built-in
            // factors.
            if (model.id == -1) {
                return false;
            }
            if (!model.isCustom) {
                return false;
            }
            int margin = DensityUtils.dpToPx(getAppContext(), 4);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            popupView.getMeasuredWidth();
            view.getWidth();

            // The popup sits at the tile's top-left screen corner offset by the margin on both
            // axes: if dpToPx gives 12px, a tile at (100, 600) puts the popup at (112, 612).
            popupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, location[0] + margin, margin + location[1]);
            // Removes the model from the shared list, then notifies a range change from that
            // position onward so later tiles rebind with shifted tags, and deletes the row by id.
            popupView.setOnClickListener(v1 -> {
                factors.remove(model);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                FactorDatabase.getInstance(getAppContext()).deleteFactor(model.id);

                // If the list was at the cap, index 0 held a real factor, not the add tile; after
                // a deletion there is room again, so the add tile returns to the front and the
                // whole grid rebinds.
                if (factors.get(0).id != -1) {
                    factors.add(0, addFactorModel);
                    adapter.notifyDataSetChanged();
                }
                EventTracker.logEvent(getAppContext(), "Sleep_cusicon_delet");
                popupWindow.dismiss();
            });
            EventTracker.logEvent(getAppContext(), "Sleep_cusicon_longpress");
            return true;
        }
    };

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFinishing()) {
                return;
            }

            if (adapter == null || adapter.items == null) {
                return;
            }

            if (!(view.getTag() instanceof Integer)) {
                return;
            }

            final Integer position = (Integer) view.getTag();
            if (position == null || position >= adapter.items.size()) {
                return;
            }

            FactorModel model = adapter.items.get(position);
            // id -1 marks the "add" item
            if (model.id == -1) {
                // VIP users go straight to the add dialog.
                if (VipStatusStore.isVip()) {
                    showAddFactorDialog();
                    EventTracker.logEvent(getAppContext(), "Sleep_btnadd_Pro");
                } else {
                    // For non-VIP users with the ad switch at 1 and an ad ready, the ad gate opens
                    // and the method returns; otherwise, with the switch on, a rewarded ad is
                    // preloaded, and in every non-VIP case the user is sent to the VIP screen.
                    if (EventTracker.getLong(EventTracker.AD_SWITCH_KEY) == 1L) {
                        if (AdMobManager.INSTANCE.isRewardedAdReady() || AdMobManager.INSTANCE.isInterstitialReady()) {
                            showRewardedAdGate(() -> addFactorAndTrack());
                            return;
                        }
                        AdMobManager.INSTANCE.loadRewardedAd(FactorDialogActivity.this, "", TAG, false, loaded -> Unit.INSTANCE, shown -> Unit.INSTANCE);
                    }
                    VipNavigator.INSTANCE.startVipByConfig(FactorDialogActivity.this, "factors", false);
                    EventTracker.logEvent(getAppContext(), "Sleep_btnadd_free");
                }
                return;
            }
            // A tap flips the check state, rebinds only that tile and saves the model; only
            // checking, not unchecking, is logged.
            model.isChecked = !model.isChecked;
            if (model.isChecked) {
                EventTracker.logEvent(FactorDialogActivity.this, "payfactorclick");
                FirebaseEvent.INSTANCE.sendDefault(FactorDialogActivity.this, "payfactorclick");
            }

            adapter.notifyItemChanged(position);
            FactorDatabase.getInstance(getAppContext()).updateFactor(model);
        }

        // Returns null only to fit the Function0 shape that showRewardedAdGate expects;
        // onRewardedAdResult and onInterstitialAdResult ignore the result of invoke.
        private Object addFactorAndTrack() {
            showAddFactorDialog();
            EventTracker.logEvent(getAppContext(), "Sleep_btnadd_Pro");
            return null;
        }
    };

    /**
     * Runs the gated action only when the rewarded-ad callback reports true.
     */
    private Unit onRewardedAdResult(Function0<?> action, Boolean result) {
        if (result) {
            EventTracker.logEvent(this, "ad_rewarded_factor_complete");
            action.invoke();
        }
        return null;
    }

    /**
     * The interstitial path runs the action as soon as the interstitial callback fires, with no
     * reward condition.
     */
    private Unit onInterstitialAdResult(Function0<?> action) {
        EventTracker.logEvent(this, "ad_interstitial_factor_complete");
        action.invoke();
        return null;
    }

    /**
     * A ready rewarded ad is shown, with its result deciding whether the action runs; otherwise a
     * rewarded ad is preloaded and an interstitial is shown, whose completion runs the action. The
     * gate dialog closes at once in both branches, before any ad result arrives.
     */
    private void showAdThenRun(Function0<?> action, CustomLayoutDialog dialog, View v) {
        if (AdMobManager.INSTANCE.isRewardedAdReady()) {
            AdMobManager.INSTANCE.loadRewardedAd(this, "", TAG, true, loaded -> Unit.INSTANCE, result -> onRewardedAdResult(action, result));
        } else {
            AdMobManager.INSTANCE.loadRewardedAd(this, "", TAG, false, loaded -> Unit.INSTANCE, shown -> Unit.INSTANCE);
            AdMobManager.INSTANCE.showInterstitial(this, "noise_interstitial", true, () -> onInterstitialAdResult(action));
        }
        dialog.dismiss();
    }

    private static void dismissDialog(CustomLayoutDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Same VIP navigation and event as the non-ad path in itemClickListener, then closes the gate.
     */
    private void onBuyClick(CustomLayoutDialog dialog, View v) {
        VipNavigator.INSTANCE.startVipByConfig(this, "factors", false);
        EventTracker.logEvent(getAppContext(), "Sleep_btnadd_free");
        dialog.dismiss();
    }

    /**
     * The dialog passes the typed text to addCustomFactor, which decides whether to close the
     * dialog.
     */
    private void showAddFactorDialog() {
        AddFactorDialog dialog = new AddFactorDialog(this);
        dialog.setListener((factorStr, factorDialog) -> {
            addCustomFactor(factorStr, factorDialog);
        });
        dialog.show();
    }


    private Context getAppContext() {
        return this.getApplicationContext();
    }

    /**
     * Non-cancelable gate with three exits: watch an ad and then run action, go to the VIP
     * purchase screen, or close without doing anything.
     */
    public void showRewardedAdGate(Function0<?> action) {
        EventTracker.logEvent(this, "ad_factor_dialog");

        CustomLayoutDialog dialog = new CustomLayoutDialog(this, R.layout.trend_rewarded_ad_dialog);
        dialog.setCancelable(false);
        View container = dialog.getContentView().findViewById(R.id.ad_container);
        View buy = dialog.getContentView().findViewById(R.id.buy_container);
        ImageView close = dialog.getContentView().findViewById(R.id.close_image);
        container.setOnClickListener(v -> showAdThenRun(action, dialog, v));
        close.setOnClickListener(v -> dismissDialog(dialog, v));
        buy.setOnClickListener(v -> onBuyClick(dialog, v));
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        // contentView is the activity's content frame; BaseViewHolder2.findViewById searches this
        // view.
        contentView = decorView.findViewById(android.R.id.content);
        super.setContentView(R.layout.sleep_fragment_factor_dialog);
        WindowStyler.apply(this);
        // The layout is set and the window styled before initViews shows the sheet and wires its
        // views.
        initViews();
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so preference changes after teardown no longer
        // reach the adapter.
        SPUtils.unregisterSpListener(prefListener);
    }

    /**
     * Backed directly by the activity's factors list, not a copy, so every change to that list
     * elsewhere must be followed by a notify call.
     */
    protected class FactorAdapter extends RecyclerView.Adapter {

        List<FactorModel> items = new ArrayList<>();

        FactorAdapter(List<FactorModel> markList) {
            items = markList;
        }

        @Override
        @NonNull
        public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sleep_fragment_factor_dialog_recycler_item, null));
        }

        @NonNull
        protected BaseViewHolder2 createViewHolder(View view) {
            return new FactorViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding errors are caught and printed, so one bad item does not crash the grid.
            try {
                FactorModel model = items.get(position);
                synchronized (model) {
                    BaseViewHolder2 factorHolder = (BaseViewHolder2) holder;
                    new StringBuilder("onBindViewHolder, position=")
                            .append(position);

                    if (factorHolder instanceof FactorViewHolder) {
                        FactorViewHolder viewHolder = (FactorViewHolder) factorHolder;

                        // The position tag is how the click and long-click handlers find the
                        // model; tags go stale unless later items are rebound after inserts and
                        // removals.
                        viewHolder.itemLayout.setTag(position);
                        viewHolder.itemLayout.setOnClickListener(itemClickListener);
                        viewHolder.itemLayout.setOnLongClickListener(longClickListener);
                        viewHolder.closeImage.setTag(position);
                        viewHolder.imageView.setImageResource(model.imageRes);
                        viewHolder.itemLayout.setBackground(model.isGuide ?
                                getAppContext().getResources().getDrawable(R.drawable.sleeping_fragment_goal_click_dash_bg) :
                                getAppContext().getResources().getDrawable(R.drawable.sleep_factor_item_selector));
                        viewHolder.itemLayout.setSelected(model.isChecked);
                        viewHolder.imageView.setSelected(model.isChecked);
                        // While a model is in deleting mode the close icon replaces the check
                        // mark; the pro badge shows only on the add tile and only for non-VIP
                        // users.
                        viewHolder.selectedImage.setVisibility(!model.isDeleting && model.isChecked ?
                                View.VISIBLE : View.GONE);
                        viewHolder.closeImage.setVisibility(model.isDeleting ? View.VISIBLE : View.GONE);
                        viewHolder.proImage.setVisibility(model.isAdd && !VipStatusStore.isVip() ? View.VISIBLE : View.GONE);
                        viewHolder.textView.setText(model.text);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Its findViewById searches the activity's contentView, not the item view; FactorViewHolder
     * looks up its subviews through itemView instead.
     */
    private class BaseViewHolder2 extends RecyclerView.ViewHolder {

        BaseViewHolder2(View itemView) {
            super(itemView);
        }

        public final <T extends View> T findViewById(int id) {
            return contentView.findViewById(id);
        }

    }

    /**
     * Looks up each item's subviews once when the holder is created.
     */
    private class FactorViewHolder extends BaseViewHolder2 {

        private final View itemLayout;
        private final ImageView imageView;
        private final ImageView closeImage;
        private final ImageView selectedImage;
        private final ImageView proImage;
        private final TextView textView;

        FactorViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_ll);
            imageView = itemView.findViewById(R.id.image);
            closeImage = itemView.findViewById(R.id.close_image);
            selectedImage = itemView.findViewById(R.id.selected_image);
            proImage = itemView.findViewById(R.id.pro_image);
            textView = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Order matters: the factors and the add tile must exist before the adapter is built, and the
     * sheet must be shown before its design_bottom_sheet container can be found and made
     * transparent.
     */
    public void initViews() {
        int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        popupView = getLayoutInflater().inflate(R.layout.factor_dialog_item_close_iv, null);
        // Measured up front so the popup already has a size when a long press first shows it.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        factors = loadFactors(getAppContext());
        addFactorModel = new FactorModel();
        addFactorModel.id = -1;
        addFactorModel.imageRes = R.drawable.factor_custom_add;
        addFactorModel.text = getAppContext().getResources().getString(R.string.sleep_factor_add);
        addFactorModel.isAdd = true;
        // Cap of 30 tiles: with 12 stored factors the add tile goes to index 0 for 13 items, while
        // with 30 or more no add tile is shown.
        if (factors.size() < 30) {
            factors.add(0, addFactorModel);
            if (showGuide) {
                addFactorModel.isGuide = true;
            }
        }

        adapter = new FactorAdapter(factors);

        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.sleep_fragment_factor_dialog2, null, false);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setOnDismissListener(this::onSheetDismissed);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        // A peek height equal to the screen height opens the sheet fully expanded.
        behavior.setPeekHeight(mScreenHeight);
        behavior.setBottomSheetCallback(bottomSheetCallback);
        bottomSheetDialog.show();
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        closeButton = view.findViewById(R.id.menu_close);
        closeButton.setOnClickListener(clickListener);

        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getAppContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        buttonLayout = view.findViewById(R.id.button_layout);
        buttonLayout.setOnClickListener(clickListener);

        SPUtils.registerSpListener(prefListener);
    }

    @NonNull
    public static List<FactorModel> loadFactors(Context context) {
        return FactorDatabase.getInstance(context).queryAllFactors();
    }

    /**
     * Dismissing the sheet by any route ends the activity, so the activity never stays open
     * without its sheet.
     */
    private void onSheetDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Empty input is ignored and the dialog stays open; a new factor starts checked and takes the
     * id returned by the database insert.
     */
    private void addCustomFactor(String factorStr, AddFactorDialog dialog) {
        if (TextUtils.isEmpty(factorStr)) {
            return;
        }
        FactorModel factor = new FactorModel();
        factor.text = factorStr;
        factor.isChecked = true;
        factor.isCustom = true;
        factor.imageRes = R.drawable.sleep_factor_custom_selector;
        factor.id = FactorDatabase.getInstance(getAppContext()).insertFactor(factorStr);

        // With 29 factors plus the add tile (30 items), the new factor replaces the add tile at
        // index 0 and the grid reaches the cap; otherwise it goes to index 1, e.g. 10 items gives
        // 11 with the new factor at 1 and positions 1 onward rebound.
        if (adapter.getItemCount() == 30) {
            factors.remove(0);
            factors.add(0, factor);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemInserted(1);
            factors.add(1, factor);
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
        }
        dialog.dismiss();
        EventTracker.logEvent(getAppContext(), "Sleep_add_dialog_ok");
    }

}
