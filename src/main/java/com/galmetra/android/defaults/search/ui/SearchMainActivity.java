/*
 * Search screen that takes a keyword from the text field or from a history tag, sends it to
 * SearchMainPresenter and shows the returned SearchResult in a list. Past keywords are stored as a
 * JSON string array in shared preferences under search_history. They are loaded into mTagList when
 * the views are created and shown in the tag cloud, and both tag clicks and history updates work
 * on that same list. When results arrive, the history panel is hidden and either the list or an
 * empty-result message is shown.
 */
package com.galmetra.android.defaults.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.search.adapter.SearchMainRecyclerViewAdapter;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.presenter.SearchMainPresenter;
import com.galmetra.android.defaults.search.view.SearchMainView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.hsx.taggroup.TagCloudView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseMVPActivity<SearchMainPresenter> implements
        SearchMainView {

    private static final String SEARCH_HISTORY = "search_history";
    private EditText mKeywordEditText;
    private TextView mCancelBtn;
    /**
     * Newest-first history of at most 10 entries; tag positions index straight into this list, so
     * it must stay in step with what the tag cloud shows.
     */
    private List<String> mTagList = new ArrayList<String>();
    private TagCloudView historyTag;
    private LinearLayout tagLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main);
        initViews();
    }

    private void initViews() {
        mKeywordEditText = (EditText) findViewById(R.id.search_main_keyword_edittext);
        mKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // event to default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
        mCancelBtn = (TextView) findViewById(R.id.search_main_cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        historyTag = (TagCloudView) findViewById(R.id.search_main_history_tag);
        String json = TbcSharedpreferences.get(SEARCH_HISTORY, "");
        if (!StringUtils.isBlank(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // A stored history replaces the empty default list; a blank or missing value keeps it
            // empty.
            mTagList = gson.fromJson(json, type);
        }
        historyTag.setTags(mTagList);
        historyTag.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                String keyWord = mTagList.get(position);
                mKeywordEditText.setText(keyWord);
                // A tag click searches directly without going through search(), so the history
                // order stays unchanged.
                mPresenter.loadData(keyWord, false);
            }
        });
        tagLinearLayout = (LinearLayout) findViewById(R.id.search_main_history_tag_ll);
    }

    private void search() {
        Editable editable = mKeywordEditText.getText();
        // A blank keyword shows a toast and sends no request.
        if (editable == null || StringUtils.isBlank(editable.toString())) {
            ActivityUtils.showShortToast(this, "关键词不能为空");
        } else {
            String keyWord = editable.toString();
            // A keyword already in the history is searched again without being moved to the front.
            if (!mTagList.contains(keyWord)) {
                // With 10 entries already stored, the last (oldest) one is dropped before the new
                // keyword goes in at index 0, e.g. size 10 becomes 9 and then 10 again, so the
                // list never grows past 10.
                if (mTagList.size() > 9) {
                    mTagList.remove(mTagList.size() - 1);
                }
                mTagList.add(0, keyWord);
                Gson gson = new Gson();
                String json = gson.toJson(mTagList);
                // The whole list is serialized and saved again so the next launch restores the
                // same order.
                TbcSharedpreferences.save(SEARCH_HISTORY, json);
                historyTag.setTags(mTagList);
            }
            // Both entry points pass false, so this screen searches the four content types and
            // never scans local apps.
            mPresenter.loadData(keyWord, false);
        }
    }

    @Override
    protected SearchMainPresenter initPresenter() {
        return new SearchMainPresenter(this);
    }

    @Override
    public void showSearchResultList(SearchResult result) {
        // A new adapter and a new layout manager are set for every result, replacing the previous
        // list.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_main_recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        tagLinearLayout.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.search_main_search_empty_textview);
        SearchMainRecyclerViewAdapter adapter = new SearchMainRecyclerViewAdapter(this, result,
                recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter gets the text currently in the field, which a tag click has just set to that
        // tag.
        adapter.setKeyWord(mKeywordEditText.getText().toString());
        // With no items, the empty message takes the list's place.
        if (adapter.getItemCount() < 1) {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
