/*
 * Search screen that shows up to three recent search words and a three-column grid of hot search
 * words, and returns the chosen or typed word to the calling activity as its result. fetchData
 * asks the presenter for both lists, and the presenter answers through getRecordDatas,
 * getSearchHotDatas, onSearchHotDatasError and deleteSearchRecord. Tapping a record row, tapping a
 * hot item or pressing the keyboard search action with non-blank text each set the same result
 * code with extras "key" = "SearchKeyWord" and "values" = the word, then finish with the slide-out
 * animation. When the device is offline at start, a no-network view is inflated, and tapping it
 * fetches again.
 */
package com.quarinex.ui.home.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.base.baseadapter.OnItemClickListeners;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.SearchHotData;
import com.quarinex.data.SearchRecordData;
import com.quarinex.ui.home.adapter.SearchHotAdapter;
import com.quarinex.ui.home.presenter.SearchPagePresenter;
import com.quarinex.ui.home.view.SearchPageView;
import com.quarinex.utils.Constants;
import com.quarinex.utils.KeyBoardTool;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索页面
 */
public class ActivitySearchPage extends BaseNoToolBarActivity<SearchPageView, SearchPagePresenter> implements View.OnClickListener, SearchPageView {

    /**
     * Backing list handed to the adapter; it stays empty until hot words arrive through setData.
     */
    private List<SearchHotData> mSearchHotDatas = new ArrayList<>();
    private AutoCompleteTextView mTvSearch;
    private TextView mTvCancel;
    private LinearLayout mLayoutSearchRecord;
    private LinearLayout mLayoutHotSearch;
    private RecyclerView mLvHotSearchRList;
    private SearchHotAdapter mAdapter;
    private LoaddingUtils mLoaddingUtils;
    private ViewStub mVsNull;
    /**
     * The inflated no-network view; it stays null when the device was online at start, which is
     * why the data callbacks null-check it before hiding it.
     */
    private View mInflate;
    @Override
    protected SearchPagePresenter initPresenter() {
        return new SearchPagePresenter();
    }

    @Override
    protected void fetchData() {
        // Two independent requests that stop the same loading indicator, so whichever answers
        // first hides it.
        mPresenter.getSearchRecordDatas();
        mPresenter.getHotSearchDatas();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_search_page;
    }

    @Override
    protected void initView() {
        // Started before the requests are sent and stopped by getRecordDatas, getSearchHotDatas or
        // onSearchHotDatasError.
        mLoaddingUtils = new LoaddingUtils(this);
        mLoaddingUtils.start();
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvSearch = (AutoCompleteTextView) findViewById(R.id.tv_search_keyword);
        mLayoutSearchRecord = (LinearLayout) findViewById(R.id.ll_search_record);
        mLayoutHotSearch = (LinearLayout) findViewById(R.id.ll_hot_search);
        mLvHotSearchRList = (RecyclerView) findViewById(R.id.lv_search_hot_list);

        // Three columns, so for example seven hot words fill two full rows and one item on a third
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mLvHotSearchRList.setLayoutManager(layoutManager);
        mAdapter = new SearchHotAdapter(mContext, mSearchHotDatas,false);
        mLvHotSearchRList.setAdapter(mAdapter);
        // Connectivity is checked only once, here; a ViewStub can be inflated only once, so
        // retries reuse mInflate instead of inflating again.
        if (!Utils.isOpenNetwork()) {
            mVsNull = (ViewStub) findViewById(R.id.vs_search_no_network);
            mInflate = mVsNull.inflate();
            mInflate.findViewById(R.id.tv_no_network).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                KeyBoardTool.HideKeyboard(mTvSearch);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListeners<SearchHotData>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, SearchHotData data, int position) {
                // Same extras and result code as the other selection paths, so the caller handles
                // all of them alike.
                Intent intent = new Intent();
                intent.putExtra("key", "SearchKeyWord");
                intent.putExtra("values", data.getSearchWord());
                setResult(Constants.Common.mSearchResultCode, intent);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
            }
        });

        mTvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is handled; it returns true even for blank input so
                // the action is consumed, while any other action returns false and gets default
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed before the check and before it is sent, so surrounding
                    // spaces never reach the caller.
                    if (!Utils.stringisNull(mTvSearch.getText().toString().trim())) {
                        KeyBoardTool.HideKeyboard(mTvSearch);
                        Intent intent = new Intent();
                        intent.putExtra("key", "SearchKeyWord");
                        intent.putExtra("values", mTvSearch.getText().toString().trim());
                        setResult(Constants.Common.mSearchResultCode, intent);
                        finish();
                        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                    } else {
                        ToastUtils.showToast(UIUtils.getString(R.string.str_search_hint));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onError() {

    }

    @Override
    public void getRecordDatas(final List<SearchRecordData> recordDatas) {
        mLoaddingUtils.stop();
        if (mInflate != null) {
            mInflate.setVisibility(View.GONE);
        }
        if (recordDatas != null) {
            // Rows of an earlier fetch (the retry button fetches again) are replaced.
            mLayoutSearchRecord.removeAllViews();
            // Shows at most three rows: for example, 5 records show indices 0 to 2, and 2 records
            // show both.
            for (int i = 0; i < (recordDatas.size() > 3? 3: recordDatas.size()); i++) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_search_recordlist, null);
                TextView detail = (TextView) v.findViewById(R.id.tv_keyword);
                detail.setText(recordDatas.get(i).getSearchWord());
                // Final copy of the loop index so the click listener can capture it.
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("key", "SearchKeyWord");
                        // The word is read from the callback's list at click time, using the
                        // captured index.
                        intent.putExtra("values", recordDatas.get(finalI).getSearchWord());
                        setResult(Constants.Common.mSearchResultCode, intent);
                        finish();
                        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                    }
                });
                mLayoutSearchRecord.addView(v);
            }

            // The clear-history row is added only after at least one record; an empty list leaves
            // the section blank.
            if (recordDatas.size() > 0) {
                View cleanRecord = LayoutInflater.from(mContext).inflate(R.layout.item_search_clean_record, null);
                cleanRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The presenter reports the outcome back through deleteSearchRecord(code).
                        mPresenter.deleteSearchRecord();
                    }
                });
                mLayoutSearchRecord.addView(cleanRecord);
            }
        }
    }

    @Override
    public void getSearchHotDatas(List<SearchHotData> searchHotDatas) {
        mLoaddingUtils.stop();
        if (mInflate != null) {
            mInflate.setVisibility(View.GONE);
        }
        // For a null or empty list the hot section keeps the visibility it was given by the
        // layout.
        if (searchHotDatas != null && searchHotDatas.size() > 0) {
            mLayoutHotSearch.setVisibility(View.VISIBLE);
            mAdapter.setData(searchHotDatas);
        }
    }

    @Override
    public void onSearchHotDatasError() {
        mLayoutHotSearch.setVisibility(View.GONE);
        mLoaddingUtils.stop();
    }

    @Override
    public void deleteSearchRecord(int code) {
        // A code of 0 is success and clears the displayed rows; any other code keeps the rows and
        // shows the failure toast.
        if (code == 0) {
            ToastUtils.showToast(UIUtils.getString(R.string.str_search_clean_record_success));
            mLayoutSearchRecord.removeAllViews();
        } else {
            ToastUtils.showToast(UIUtils.getString(R.string.str_search_clean_record_fail));
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the slide-out animation is applied to that
        // transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    @Override
    public void onClick(View view) {
        // The loading indicator is restarted only if the network is up now, but fetchData runs
        // either way; the no-network view is hidden only when a data callback arrives.
        if (Utils.isOpenNetwork()) {
            if (mLoaddingUtils != null) {
                mLoaddingUtils.start();
            }
        }
        fetchData();
    }
}
