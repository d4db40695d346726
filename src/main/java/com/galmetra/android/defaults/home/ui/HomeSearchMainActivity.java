/*
 * Runs a keyword search and shows its results. Pressing the keyboard's search action hides the
 * keyboard and calls search, which rejects a blank keyword and otherwise asks the presenter to
 * load results. The presenter then calls showSearchResultList, which fills a four-column grid of
 * mobile apps and a linear list of the other results; an empty message appears only when both are
 * empty. The cancel button closes the screen.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.search.adapter.SearchMainRecyclerViewAdapter;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.presenter.SearchMainPresenter;
import com.galmetra.android.defaults.search.view.SearchMainView;
import com.galmetra.android.defaults.square.adapter.SquareAppListAdapter;
import com.galmetra.android.mc.character.StringUtils;

public class HomeSearchMainActivity extends BaseMVPActivity<SearchMainPresenter>
        implements SearchMainView {
    
    /**搜索关键字输入*/
    private EditText mKeywordEditText;
    
    /**取消按钮**/
    private TextView mCancelBtn;
    
    /**
     * Looked up again on each showSearchResultList call, not in initViews.
     */
    private TextView mobileText;
    
    private RecyclerView recyclerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_main);
        initViews();
    }
    
    /** 
     * 初始化组件
     */
    private void initViews() {
        mKeywordEditText = (EditText) findViewById(R.id.home_search_main_keyword_edittext);
        mKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search; the listener always returns false, so the
                // event is not reported as handled.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(HomeSearchMainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
        
        mCancelBtn = (TextView) findViewById(R.id.home_search_main_cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void search() {
        String keyWord = "";
        Editable editable = mKeywordEditText.getText();
        // Whitespace-only text counts as blank: "  " shows the toast and returns without asking
        // the presenter for anything.
        if(editable != null && !StringUtils .isBlank(editable.toString())) {
            keyWord = editable.toString();
        }else {
            ActivityUtils.showShortToast(this, "关键词不能为空");
            return;
        }
        mPresenter.loadData(keyWord, true);
    }
    
    @Override
    protected SearchMainPresenter initPresenter() {
        return new SearchMainPresenter(this);
    }
    
    @Override
    public void showSearchResultList(SearchResult searchResult) {
        // Each result call looks these views up again and replaces the adapters, so a new search
        // fully replaces the old results.
        mobileText = (TextView) findViewById(R.id.home_search_mobile_title_content);
        recyclerView = (RecyclerView) findViewById(R.id.home_search_mobile_recycler_view); 
        // The app title and grid are shown only for a non-empty app list and are hidden otherwise.
        if (ListUtil.isNotEmptyList(searchResult.getMobileAppList())){
            mobileText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(new GridLayoutManager(this,4));
            SquareAppListAdapter adapter = new SquareAppListAdapter(searchResult.getMobileAppList(),this);
            recyclerView.setAdapter(adapter);
        }else{
            mobileText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        final RecyclerView recyclerViews = (RecyclerView) findViewById(R.id.home_search_main_recycler_view);
        recyclerViews.setVisibility(View.VISIBLE);
        final TextView emptyTextView = (TextView) findViewById(R.id.home_search_main_search_empty_textview);
        // A new adapter is built for each result, so the items from the previous search are
        // dropped.
        SearchMainRecyclerViewAdapter adapter = new SearchMainRecyclerViewAdapter(this,searchResult,recyclerViews);
        recyclerViews.setItemAnimator(new DefaultItemAnimator());
        recyclerViews.setLayoutManager(new LinearLayoutManager(this));
        recyclerViews.setAdapter(adapter);
        // The keyword is read from the field at the time the result arrives, so it follows any
        // edits made after the search started.
        adapter.setKeyWord(mKeywordEditText.getText().toString());
        // The result list is hidden when the adapter has no items, even though it was made visible
        // a few lines above.
        if(adapter.getItemCount() < 1) {
            recyclerViews.setVisibility(View.GONE);
        }else {
            recyclerViews.setVisibility(View.VISIBLE);
        }
        //设置空布局显示内容
        emptyTextView.setVisibility(View.GONE);
        // The empty message is shown only when both the app list and the result list are empty.
        // Example: 0 apps and 0 results show it; 2 apps and 0 results leave it hidden while the
        // app grid is shown.
        if( ListUtil.isEmptyList(searchResult.getMobileAppList())){
        	if(adapter.getItemCount() < 1) {
                emptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    
}
