/*
 * Screen with two tabs, bookmarks and history, each a fragment in a ViewPager2 that a
 * TabLayoutMediator keeps in step with the tab bar. The starting tab comes from the index extra.
 * Swipe paging is turned off, and afterwards follows values posted on the viewPage2CanMove
 * channel. Tab selections ask for the index ad, except the first onTabSelected call. Back starts
 * the back ad, then lets each fragment consume the press before the screen closes.
 */
package com.lormetix.xiangjiaollq.activity.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.livedate.LiveDataBus;
import com.lormetix.xiangjiaollq.fragment.BaseFragmentAdapter;
import com.lormetix.xiangjiaollq.fragment.BookMarkFragment;
import com.lormetix.xiangjiaollq.fragment.WebHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity {

    private ImageView img_back;
    private TabLayout tab;
    private ViewPager2 mainViewPager;
    private BaseFragmentAdapter mFragmentAdapter;
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList;

    private BookMarkFragment bookMarkFragment;
    private WebHistoryFragment webHistoryFragment;

    private int defaultTabIndex = 0;
    /**
     * Swallows the first onTabSelected call; when a non-zero index is given, that call comes from
     * setDefaultTab, so opening the screen adds no ad to the one started in onCreate.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);

        initView();
    }

    private void initView() {
        tab = findViewById(R.id.tab);
        mainViewPager = findViewById(R.id.vp_main);
        img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTabList.add("书签");
        mTabList.add("历史");


        mFragmentList = new ArrayList<>();
        bookMarkFragment = new BookMarkFragment();
        webHistoryFragment = new WebHistoryFragment();
        mFragmentList.add(bookMarkFragment);
        mFragmentList.add(webHistoryFragment);

        initViewPager();
        setViewPageMoveListener();

        // Set after the LiveData observer is registered; observed values arrive once the screen is
        // started and can turn swiping back on.
        mainViewPager.setUserInputEnabled(false);

        // For an index outside 0 to 1, getTabAt returns null, so the first tab stays selected.
        defaultTabIndex = getIntent().getIntExtra("index",0);
        setDefaultTab(defaultTabIndex);
    }

    private void initViewPager() {
        mFragmentAdapter = new BaseFragmentAdapter(this, mFragmentList);
        mainViewPager.setAdapter(mFragmentAdapter);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tab, mainViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Tab titles follow mTabList by position, so it must stay in the same order as
                // mFragmentList.
                tab.setText(mTabList.get(position));
            }
        });
        tabLayoutMediator.attach();
        // The listener is added after attach, and the first tab is made bold by hand because no
        // select event has reached it.
        tab.addOnTabSelectedListener(mTabListener);
        setTabBold(tab.getTabAt(0), true);
    }

    private void setDefaultTab(int index) {
        TabLayout.Tab tabAt = tab.getTabAt(index);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    private final TabLayout.OnTabSelectedListener mTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Log.d("onTabSelected==", "onTabSelected" + tab.getPosition());
            setTabBold(tab, true);
            if (!isFirstLoad){
                showPageAd("", NormalConstants.AdPositionIndexAd);
            }else {
                isFirstLoad = false;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setTabBold(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Log.d("onTabSelected==", "onTabReselected" + tab.getPosition());
        }
    };

    /**
     * Sets the typeface on every direct TextView child of the tab's view; a null tab or tab view
     * does nothing.
     */
    public static void setTabBold(TabLayout.Tab tab, boolean isBold) {
        if (tab != null && tab.view != null) {
            for (int i = 0; i < tab.view.getChildCount(); i++) {
                View tabView = tab.view.getChildAt(i);
                if (tabView instanceof TextView) {
                    TextView textView = (TextView) tabView;
                    textView.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                }
            }
        }
    }
    //设置viewPage是否滑动
    private void setViewPageMoveListener() {
        LiveDataBus.getInstance().with(NormalConstants.viewPage2CanMove, Boolean.class)
                .observe(this, canMove -> {
                    mainViewPager.setUserInputEnabled(canMove);
                });
    }

    @Override
    public void onBackPressed() {
        // The ad flow starts first and does not hold back the rest, so the screen can close while
        // it runs.
        showPageAd("", NormalConstants.AdPositionBack);
        // The bookmarks fragment is asked first, and history only if bookmarks did not handle the
        // press.
        if (!bookMarkFragment.onBackPressed() && !webHistoryFragment.onBackPressed()){
            super.onBackPressed();
        }
    }
}
