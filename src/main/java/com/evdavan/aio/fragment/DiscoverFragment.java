package com.evdavan.aio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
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

import java.util.List;
import java.util.Map;

/**
 * The Discover tab: the server's discover summary (MainViewModel.loadSummary). A quiz card (the
 * summary's question, a web page whose answers come back through WebViewActivity's bridge), one
 * card of articles per category (SleepCardHolder; "view all" opens DiscoverArticleActivity at that
 * category) and the help topics (DiscoverHelpActivity). Above them: all articles, breathing, the
 * dream articles (DiscoverActivity) and the quizzes (DiscoverQuizActivity). Its second page is the
 * home list (HomeFragment).
 */
public class DiscoverFragment extends Fragment {

    private MainViewModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.article).setOnClickListener(v ->
                startActivity(new Intent(requireActivity(), DiscoverArticleActivity.class)));
        view.findViewById(R.id.discover_breathe).setOnClickListener(v ->
                startActivity(new Intent(requireActivity(), BreatheSettingActivity.class)));
        view.findViewById(R.id.discover_dream).setOnClickListener(v ->
                startActivity(new Intent(requireActivity(), DiscoverActivity.class)));
        view.findViewById(R.id.discover_quiz).setOnClickListener(v ->
                startActivity(new Intent(requireActivity(), DiscoverQuizActivity.class)));
        view.findViewById(R.id.discover_tab_home).setOnClickListener(v -> showHome(view, true));
        view.findViewById(R.id.discover_tab_list).setOnClickListener(v -> showHome(view, false));
        model = new ViewModelProvider(this).get(MainViewModel.class);
        model.getDiscoverData().observe(getViewLifecycleOwner(), this::bind);
        model.loadSummary();
    }

    /** The home list (HomeFragment, added on first show) or the discover summary. */
    private void showHome(View root, boolean home) {
        if (home && getChildFragmentManager().findFragmentById(R.id.discover_home_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.discover_home_container, new HomeFragment()).commitNow();
        }
        root.findViewById(R.id.discover_home_container).setVisibility(home ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.discover_scroll).setVisibility(home ? View.GONE : View.VISIBLE);
    }

    /** MainActivity calls it when the VIP state changes: the summary is read again. */
    public void refreshData() {
        if (model != null) {
            model.loadSummary();
        }
    }

    /** A failed load (an empty Result) leaves what is shown. */
    private void bind(Result<DiscoverEntity> result) {
        View root = getView();
        if (root == null || result.code != 200 || result.data == null) {
            return;
        }
        DiscoverEntity summary = result.data;
        LayoutInflater inflater = getLayoutInflater();

        ViewGroup question = root.findViewById(R.id.discover_question);
        question.removeAllViews();
        Discover quiz = summary.getQuestion();
        if (quiz != null) {
            addCard(inflater, question, quiz).setOnClickListener(v ->
                    VipNavigator.INSTANCE.openWebPage(requireActivity(), quiz.url, "discover_question"));
        }

        ViewGroup articles = root.findViewById(R.id.discover_articles);
        articles.removeAllViews();
        int pos = 0;
        for (Map.Entry<String, List<Discover>> category : summary.getArticle().entrySet()) {
            View card = inflater.inflate(R.layout.discover_sleep_card, articles, false);
            articles.addView(card);
            new SleepCardHolder(requireActivity(), card, new DiscoverSleepEntity(category.getKey(), category.getValue()), pos++);
        }

        ViewGroup help = root.findViewById(R.id.discover_help);
        help.removeAllViews();
        if (summary.getHelp() != null) {
            for (Discover topic : summary.getHelp()) {
                addCard(inflater, help, topic).setOnClickListener(v ->
                        startActivity(new Intent(requireActivity(), DiscoverHelpActivity.class)));
            }
        }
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
