/*
 * Provides a search page with a text field whose clear icon follows its content, a search action
 * from the keyboard or a button, and a list of past searches. Entries can be deleted one at a time
 * or all at once. When isCanShowAd is true, back, search and deletions first call showPageAd with
 * a type name and are finished in successShowAd; otherwise they run at once. The keyboard search
 * key always goes through showPageAd. initData reloads history from HistoryHelper on start and on
 * each resume, so a search made here appears on return.
 */
package com.lormetix.xiangjiaollq.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.adapter.HistoryAdapter;
import com.lormetix.xiangjiaollq.bean.HistoryBean;
import com.lormetix.xiangjiaollq.common.HistoryHelper;
import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.WebHistoryHelper;
import com.lormetix.xiangjiaollq.common.utils.ToastUtils;
import com.lormetix.xiangjiaollq.listener.HistoryDelItemListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back,img_close;
    private EditText edSearch;
    private LinearLayout del;
    private RecyclerView hst_list;
    private TextView tv_select,tv_empty;
    private List<HistoryBean> historyBeanList = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    /**
     * Holds the tapped entry between the delete callback and successShowAd("delHistoryItem"),
     * which receives only the type name.
     */
    private String delItemName;//记录删除的那一条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        img_close = findViewById(R.id.img_close);
        edSearch = findViewById(R.id.ed_select);
        tv_select = findViewById(R.id.tv_select);
        del = findViewById(R.id.l_del);
        hst_list = findViewById(R.id.hst_list);
        tv_empty = findViewById(R.id.tv_empty);

        img_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        del.setOnClickListener(this);

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the field has text; setText("") from the
                // icon itself fires this and hides it again.
                if (s.length() > 0) {
                    img_close.setVisibility(View.VISIBLE);
                } else {
                    img_close.setVisibility(View.GONE);
                }
                Log.d("str===",s.length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Unlike the button, this path does not check isCanShowAd; the search itself runs only
            // when successShowAd receives "search".
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                showPageAd("search",NormalConstants.AdPositionSure);
                return true;
            }
            return false;
        });
        initData();

    }

    /**
     * Builds a new layout manager and adapter on each call; it runs from initView and again from
     * onResume, so the first start loads history twice.
     */
    private void initData() {
        historyBeanList = HistoryHelper.getHistoryData(this);
        hst_list.setLayoutManager(new LinearLayoutManager(this));
        // A null or empty history shows the empty label and drops the adapter of older entries.
        if (historyBeanList == null || historyBeanList.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            hst_list.setAdapter(null);
        } else {
            tv_empty.setVisibility(View.GONE);
            historyAdapter = new HistoryAdapter(this, historyBeanList, new HistoryDelItemListener() {
                @Override
                public void delItem(String name) {
                    delItemName = name;
                    if(isCanShowAd) {
                        showPageAd("delHistoryItem",NormalConstants.AdPositionSure);
                    } else {
                        HistoryHelper.delHistory(SearchActivity.this,name);
                        historyBeanList = HistoryHelper.getHistoryData(SearchActivity.this);
                        if (historyBeanList.isEmpty()) {
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                        historyAdapter.setData(historyBeanList);
                    }
                }
            });

            hst_list.setAdapter(historyAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if(isCanShowAd) {
                    showPageAd("back",NormalConstants.AdPositionBack);
                } else {
                    finish();
                }
                break;
            case R.id.img_close:
                edSearch.setText("");
                break;
            case R.id.l_del:
                if(isCanShowAd) {
                    showPageAd("delHistory",NormalConstants.AdPositionSure);
                } else {
                    HistoryHelper.delAllData(this);
                    initData();
                }

                break;
            case R.id.tv_select:
                if(isCanShowAd) {
                    showPageAd("search",NormalConstants.AdPositionSure);
                } else {
                    jumpSearch();
                }
                break;

        }
    }

    /**
     * 跳转到浏览器页面进行搜索
     */
    private void jumpSearch() {
        // The text is not trimmed, so whitespace-only input passes the check; it is saved to both
        // search and web history with an empty second value and handed to BrowserActivity as
        // "searchName".
        String s = edSearch.getText().toString();
        if (TextUtils.isEmpty(s)){
            ToastUtils.showTip(this,"搜索内容不能为空");
        } else {
            HistoryHelper.addHistory(this,s,"");
            //添加到网页历史记录里
            WebHistoryHelper.addWebHistory(this,s,"");
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("searchName",s);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void successShowAd(String typeName) {
        super.successShowAd(typeName);
        if (typeName.equals("delHistory")) {
            HistoryHelper.delAllData(this);
            initData();
        } else if (typeName.equals("search")){
            jumpSearch();
        } else if (typeName.equals("delHistoryItem")) {
            HistoryHelper.delHistory(SearchActivity.this,delItemName);
            historyBeanList = HistoryHelper.getHistoryData(SearchActivity.this);
            if (historyBeanList.isEmpty()) {
                tv_empty.setVisibility(View.VISIBLE);
            }
            historyAdapter.setData(historyBeanList);
        } else if(typeName.equals("back")) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(isCanShowAd) {
            showPageAd("back",NormalConstants.AdPositionBack);
        } else {
            super.onBackPressed();
        }
    }
}
