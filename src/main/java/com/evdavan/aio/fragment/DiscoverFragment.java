package com.evdavan.aio.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.control.admob.AdMobManager;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.BreatheSettingActivity;
import com.evdavan.aio.activity.DiscoverActivity;
import com.evdavan.aio.activity.DiscoverArticleActivity;
import com.evdavan.aio.activity.DiscoverHelpActivity;
import com.evdavan.aio.activity.DiscoverQuizActivity;
import com.evdavan.aio.bean.Discover;
import com.evdavan.aio.bean.DiscoverEntity;
import com.evdavan.aio.bean.DiscoverSleepEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.viewmodel.MainViewModel;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import util.SensorsEventUtils;

/**
 * The Discover tab: the server's discover summary (MainViewModel.loadSummary), pulled to refresh.
 * A banner of its activity entries, its dream entries, a native ad for non-VIP users, a quiz card (the
 * summary's question, a web page whose answers come back through WebViewActivity's bridge), one
 * card of articles per category (SleepCardHolder; "view all" opens DiscoverArticleActivity at that
 * category) and the help topics (DiscoverHelpActivity). Above them: all articles, breathing, the
 * dream articles (DiscoverActivity) and the quizzes (DiscoverQuizActivity). Its second page is the
 * home list (HomeFragment).
 */
public class DiscoverFragment extends Fragment {

    private MainViewModel model;
    private SmartRefreshLayout refreshLayout;
    private XBanner banner;
    private DreamAdapter dreamAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.article).setOnClickListener(new DiscoverClickListener(this));
        view.findViewById(R.id.discover_breathe).setOnClickListener(new DiscoverMenuClickListener(this));
        view.findViewById(R.id.discover_dream).setOnClickListener(new DiscoverTagClickListener(this));
        view.findViewById(R.id.discover_quiz).setOnClickListener(new DiscoverShareClickListener(this));
        view.findViewById(R.id.discover_tab_home).setOnClickListener(new DiscoverViewClickListener(this));
        view.findViewById(R.id.discover_tab_list).setOnClickListener(new DiscoverOtherViewClickListener(this));
        view.findViewById(R.id.discover_tab_list).setSelected(true);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new DiscoverRefreshListener(this));
        banner = view.findViewById(R.id.banner);
        banner.loadImage(new DiscoverBannerAdapter(this));
        banner.setOnItemClickListener(new DiscoverBannerClickListener(this));
        dreamAdapter = new DreamAdapter(new ArrayList<>());
        dreamAdapter.setOnItemClickListener(new DiscoverAdapterItemClickListener(dreamAdapter, this));
        RecyclerView dreams = view.findViewById(R.id.dream_recycler);
        dreams.setLayoutManager(new LinearLayoutManager(requireContext()));
        dreams.setAdapter(dreamAdapter);
        model = new ViewModelProvider(this).get(MainViewModel.class);
        DiscoverResultMapper mapper = new DiscoverResultMapper(this);
        model.getDiscoverData().observe(getViewLifecycleOwner(), mapper::invoke);
        DiscoverBooleanMapper vipMapper = new DiscoverBooleanMapper(this);
        VipStatusStore.vipLiveData.observe(getViewLifecycleOwner(), vipMapper::invoke);
        model.loadSummary();
        if (!VipStatusStore.isVip()) {
            AdMobManager.INSTANCE.requestNativeAd(requireActivity(), AdMobManager.NATIVE_AD_UNIT_ID,
                    new DiscoverListSupplier(), this::showAd, new DiscoverSupplier());
        }
    }

    /** The home list (HomeFragment, added on first show) or the discover summary. */
    private void showHome(View root, boolean home) {
        if (home && getChildFragmentManager().findFragmentById(R.id.discover_home_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.discover_home_container, new HomeFragment()).commitNow();
        }
        root.findViewById(R.id.discover_home_container).setVisibility(home ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.discover_tab_home).setSelected(home);
        root.findViewById(R.id.discover_tab_list).setSelected(!home);
        refreshLayout.setVisibility(home ? View.GONE : View.VISIBLE);
    }

    /** MainActivity calls it when the VIP state changes: the summary is read again. */
    public void refreshData() {
        if (model != null) {
            model.loadSummary();
        }
    }

    /** A failed load (an empty Result) leaves what is shown; a pull to refresh ends either way. */
    public static Object onResult(DiscoverFragment fragment, Result result) {
        View root = fragment.getView();
        if (root == null) {
            return Unit.INSTANCE;
        }
        fragment.refreshLayout.finishRefresh(result.code == 200);
        if (result.code != 200 || !(result.data instanceof DiscoverEntity)) {
            return Unit.INSTANCE;
        }
        DiscoverEntity summary = (DiscoverEntity) result.data;
        LayoutInflater inflater = fragment.getLayoutInflater();

        fragment.banner.setBannerData(R.layout.discover_banner_item, summary.getActivity());
        fragment.banner.setVisibility(summary.getActivity().isEmpty() ? View.GONE : View.VISIBLE);
        fragment.dreamAdapter.setList(summary.getDream());

        ViewGroup question = root.findViewById(R.id.discover_question);
        question.removeAllViews();
        Discover quiz = summary.getQuestion();
        if (quiz != null) {
            fragment.addCard(inflater, question, quiz).setOnClickListener(new DiscoverHeaderClickListener(fragment, quiz));
        }

        ViewGroup articles = root.findViewById(R.id.discover_articles);
        articles.removeAllViews();
        int pos = 0;
        for (Map.Entry<String, List<Discover>> category : summary.getArticle().entrySet()) {
            View card = inflater.inflate(R.layout.discover_sleep_card, articles, false);
            articles.addView(card);
            new SleepCardHolder(fragment.requireActivity(), card, new DiscoverSleepEntity(category.getKey(), category.getValue()), pos++);
        }

        ViewGroup help = root.findViewById(R.id.discover_help);
        help.removeAllViews();
        if (summary.getHelp() != null) {
            for (Discover topic : summary.getHelp()) {
                fragment.addCard(inflater, help, topic).setOnClickListener(new DiscoverItemClickListener(fragment, topic));
            }
        }
        return Unit.INSTANCE;
    }

    /** Pull to refresh reads the summary again. */
    public static void onRefresh(DiscoverFragment fragment, RefreshLayout refreshLayout) {
        fragment.model.loadSummary();
    }

    /** The VIP state changed: the dream locks follow it, and a VIP user sees no ad. */
    public static Object dispatchVipStateChanged(DiscoverFragment fragment, Boolean vip) {
        fragment.dreamAdapter.notifyDataSetChanged();
        View ad = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.ad_container);
        if (ad != null && Boolean.TRUE.equals(vip)) {
            ((ViewGroup) ad).removeAllViews();
        }
        return Unit.INSTANCE;
    }

    /** A loaded native ad goes into the ad slot below the dreams. */
    private Unit showAd(NativeAd nativeAd) {
        ViewGroup slot = getView() == null ? null : getView().findViewById(R.id.ad_container);
        if (slot != null && !VipStatusStore.isVip()) {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_native_result, slot, false);
            TextView headline = adView.findViewById(R.id.ad_headline);
            headline.setText(nativeAd.getHeadline());
            adView.setHeadlineView(headline);
            adView.setNativeAd(nativeAd);
            slot.removeAllViews();
            slot.addView(adView);
        }
        return Unit.INSTANCE;
    }

    public static Object dispatchReportAdShow() {
        SensorsEventUtils.INSTANCE.adShow(AdMobManager.NATIVE_AD_UNIT_ID, "discover", "native_ads");
        return Unit.INSTANCE;
    }

    public static Object dispatchAdClick() {
        SensorsEventUtils.INSTANCE.adClick(AdMobManager.NATIVE_AD_UNIT_ID, "discover", "native_ads");
        return Unit.INSTANCE;
    }

    /** All articles. */
    public static void dispatchArticleClick(DiscoverFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), DiscoverArticleActivity.class));
    }

    public static void dispatchBreatheClick(DiscoverFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), BreatheSettingActivity.class));
    }

    /** The dream articles. */
    public static void dispatchDreamIconClick(DiscoverFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), DiscoverActivity.class));
    }

    public static void dispatchQuizClick(DiscoverFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), DiscoverQuizActivity.class));
    }

    /** The home list tab. */
    public static void onViewClick(DiscoverFragment fragment, View view) {
        fragment.showHome(fragment.requireView(), true);
    }

    /** The discover summary tab. */
    public static void onOtherViewClick(DiscoverFragment fragment, View view) {
        fragment.showHome(fragment.requireView(), false);
    }

    /** The quiz card at the top: the summary's question as a web page. */
    public static void onDiscoverHeaderClick(DiscoverFragment fragment, Discover discover, View view) {
        VipNavigator.INSTANCE.openWebPage(fragment.requireActivity(), discover.url, "discover_question");
    }

    /** A help topic opens the help pages. */
    public static void dispatchHelpItem1Click(DiscoverFragment fragment, Discover discover, View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), DiscoverHelpActivity.class));
    }

    /** An entry opens its page; a premium one opens the paywall for a non-VIP user; one with no page opens nothing. */
    public static void onDiscoverItemClick(DiscoverFragment fragment, Discover discover, View view) {
        if (discover.isPremium && !VipStatusStore.isVipBypassed()) {
            VipNavigator.INSTANCE.startVipByConfig(fragment.requireActivity(), "discover_" + discover.label, false);
        } else if (discover.url != null && !discover.url.isEmpty()) {
            VipNavigator.INSTANCE.openWebPage(fragment.requireActivity(), discover.url, "discover_" + discover.label);
        }
    }

    public static void onDreamItemClick(DreamAdapter dreamAdapter, DiscoverFragment fragment, BaseQuickAdapter adapter, View view, int position) {
        onDiscoverItemClick(fragment, dreamAdapter.getItem(position), view);
    }

    /** Binds one banner page (an activity entry): picture, title and its button in the entry's colours. */
    public static void bindBannerItem(DiscoverFragment fragment, XBanner banner, Object obj, View view, int position) {
        Discover entry = (Discover) obj;
        TextView title = view.findViewById(R.id.title);
        title.setText(entry.title);
        title.setTextColor(TextUtils.isEmpty(entry.titleColor) ? Color.WHITE : Color.parseColor(entry.titleColor));
        TextView buy = view.findViewById(R.id.buy);
        buy.setText(entry.buyText);
        buy.setVisibility(TextUtils.isEmpty(entry.buyText) ? View.GONE : View.VISIBLE);
        buy.setTextColor(TextUtils.isEmpty(entry.buyTextColor) ? Color.WHITE : Color.parseColor(entry.buyTextColor));
        buy.setBackgroundTintList(ColorStateList.valueOf(TextUtils.isEmpty(entry.buyColor) ? Color.WHITE : Color.parseColor(entry.buyColor)));
        buy.setOnClickListener(new DiscoverItemClickListener2(fragment, entry));
        Glide.with(fragment).load(entry.imageUrl).into((ImageView) view.findViewById(R.id.image));
    }

    public static void onBannerItemClick(DiscoverFragment fragment, XBanner banner, Object obj, View view, int position) {
        onDiscoverItemClick(fragment, (Discover) obj, view);
    }

    private View addCard(LayoutInflater inflater, ViewGroup parent, Discover item) {
        View card = inflater.inflate(R.layout.discover_card, parent, false);
        ((TextView) card.findViewById(R.id.title)).setText(item.title);
        ((TextView) card.findViewById(R.id.content)).setText(item.content);
        Glide.with(this).load(item.image).into((ImageView) card.findViewById(R.id.image));
        parent.addView(card);
        return card;
    }
}
