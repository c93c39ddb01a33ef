/*
 * Builds the me tab: it shows login state read from SpUtil, loads counts through MePresenter, and
 * routes taps to the account activities. A load starts from fetchData or onResume through
 * mPresenter.getData, and the answer comes back through onSuccess or onError, both of which stop
 * mUtils and reveal mRl. mData stays null until the first success and gates later fetches.
 * EventBus events posted elsewhere adjust the shown counts or trigger reloads. initView must run
 * before initListener and before any event arrives, since it finds the views and registers with
 * EventBus; onDestroy unregisters.
 */
package com.quarinex.ui.me.fragment;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.fragment.BaseCommonFragment;
import com.quarinex.data.CountEventData;
import com.quarinex.data.MeData;
import com.quarinex.ui.me.activity.BargainActivity;
import com.quarinex.ui.me.activity.BrowseActivity;
import com.quarinex.ui.me.activity.FeedBackActivity;
import com.quarinex.ui.me.activity.MyCollActivity;
import com.quarinex.ui.me.activity.MySellActivity;
import com.quarinex.ui.me.activity.MySubActivity;
import com.quarinex.ui.me.activity.SettingActivity;
import com.quarinex.ui.me.presenter.MePresenter;
import com.quarinex.ui.me.view.MeView;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的Fragment
public class MeFragment extends BaseCommonFragment<MeView, MePresenter> implements MeView, View.OnClickListener {

    private ImageView mIvIcon;
    /**
     * Shown only while the matching new-message count in MeData is nonzero; mIvColl is also hidden
     * as soon as the collection page is opened from onClick.
     */
    private ImageView mIvSub;
    private ImageView mIvColl;
    private TextView mTvName;
    private TextView mTvLogin;
    private TextView mTvSetting;
    private TextView mTvSell;
    private TextView mTvBargain;
    private TextView mTvFeedback;
    private TextView mTvBrowse;
    private TextView mTvCollection;
    private TextView mTvSub;

    private RelativeLayout mRlSub;
    private RelativeLayout mRlCollection;
    private LinearLayout mLlBrowse;

    /**
     * Null until the first onSuccess; fetchData and onResume both test it to decide whether to
     * request again, and onError leaves it null so a later call retries.
     */
    private MeData mData;
    /**
     * Seeded from the server in onSuccess; collection and subscription counts are then nudged
     * locally by onUpDateCountEvent until the next successful load overwrites them.
     */
    private int mCollCount;
    private int mSubCount;
    private int mBrowseCount;
    /**
     * Started on the root view in initView and stopped in both onSuccess and onError, so each
     * request path ends it.
     */
    private LoaddingUtils mUtils;
    /**
     * Made visible once any response arrives, whether success or error.
     */
    private RelativeLayout mRl;

    @Override
    protected MePresenter initPresenter() {
        return new MePresenter();
    }

    /**
     * Requests only while mData is null, so once data has loaded, fresh loads come only from
     * onResume or from count events.
     */
    @Override
    protected void fetchData() {
        // 尚未加载过数据时才请求
        if (null == mData) {
            mPresenter.getData();
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        // mUtils is started before any request can be issued, so the stop in onSuccess or onError
        // always has a running instance to end.
        mUtils = new LoaddingUtils();
        mUtils.startInFragment(mRootView);
        // Must be paired with the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        mIvIcon = (ImageView) mRootView.findViewById(R.id.iv_me_icon);
        mRlSub = (RelativeLayout) mRootView.findViewById(R.id.rl_me_sub);

        mTvSetting = (TextView) mRootView.findViewById(R.id.tv_me_setting);
        mTvSell = (TextView) mRootView.findViewById(R.id.tv_me_sell);
        mTvBargain = (TextView) mRootView.findViewById(R.id.tv_me_bargain);

        mLlBrowse = (LinearLayout) mRootView.findViewById(R.id.ll_me_browse);
        mTvFeedback = (TextView) mRootView.findViewById(R.id.tv_me_feedback);

        mRlCollection = (RelativeLayout) mRootView.findViewById(R.id.rl_me_collection);
        mRl = (RelativeLayout) mRootView.findViewById(R.id.rl_me);
        mTvName = (TextView) mRootView.findViewById(R.id.tv_me_name);
        mTvBrowse = (TextView) mRootView.findViewById(R.id.tv_me_browse_count);
        mTvCollection = (TextView) mRootView.findViewById(R.id.tv_me_coll_count);
        mTvSub = (TextView) mRootView.findViewById(R.id.tv_me_sub_count);
        mTvLogin = (TextView) mRootView.findViewById(R.id.tv_me_login);

        mIvSub = (ImageView) mRootView.findViewById(R.id.iv_me_sub);
        mIvColl = (ImageView) mRootView.findViewById(R.id.iv_me_coll);

        //如果未登录
        if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
            mTvLogin.setVisibility(View.VISIBLE);
            mTvName.setText("亲，您还没有登录哦~");
            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            mTvLogin.setVisibility(View.GONE);
            mTvName.setText(SpUtil.getInstance().get("userName", "0") + "");
            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

    }

    /**
     * Receives every Boolean posted on the default EventBus; only true acts, casting mActivity to
     * MainActivity, which throws ClassCastException if the fragment is hosted elsewhere. MAIN mode
     * keeps the call on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Boolean b) {
        if (b) {
            ((MainActivity) mActivity).mbmBuySetClick();
        }
    }

    /**
     * Receives every String posted on the bus; only "1" re-runs the same login check as initView,
     * so the name and login link follow logins or logouts done in other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefEvent(String s) {
        if ("1".equals(s)) {
            //如果未登录
            if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                mTvLogin.setVisibility(View.VISIBLE);
                mTvName.setText("亲,还没有登录哦~");
                mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                mTvLogin.setVisibility(View.GONE);
                mTvName.setText(SpUtil.getInstance().get("userName", "0") + "");
                mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }

    /**
     * Checks the three statuses in order, collection, then subscription, then browse, and acts
     * only on the first nonzero one. Collection status 1 adds one and any other nonzero value
     * subtracts one: a count of 3 with status 2 becomes 2. Subscription status 1 adds one locally,
     * other nonzero values reload through getData. A nonzero browse status always reloads, since
     * mBrowseCount is never adjusted locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDateCountEvent(CountEventData countEventData) {
        //根据事件更新对应的数量
        if (countEventData.getCollCountStatus() != 0) {
            if (countEventData.getCollCountStatus() == 1) {
                mCollCount += 1;
            } else {
                mCollCount -= 1;
            }
            // The empty-string prefix passes a String, because TextView.setText(int) would treat
            // the number as a resource id.
            mTvCollection.setText("" + mCollCount);
        } else if (countEventData.getSubCountStatus() != 0) {

            if (countEventData.getSubCountStatus() == 1) {
                mSubCount += 1;
            } else if (countEventData.getSubCountStatus() == 2) {
                mPresenter.getData();
            } else {
                mPresenter.getData();
            }
            // After a reload request this still shows the old mSubCount until onSuccess replaces
            // it with the server value.
            mTvSub.setText("" + mSubCount);
        } else if (countEventData.getBrowseCountStatus() != 0) {
            mPresenter.getData();
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Relies on initView having found these views; all nine targets route to the single onClick
     * below.
     */
    @Override
    protected void initListener() {
        mIvIcon.setOnClickListener(this);
        mTvBargain.setOnClickListener(this);
        mLlBrowse.setOnClickListener(this);
        mRlCollection.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);
        mTvSell.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mRlSub.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
    }

    /**
     * Storing data stops fetchData from requesting again. The counts are replaced with server
     * values, which discards any local adjustments made by onUpDateCountEvent since the last load.
     */
    @Override
    public void onSuccess(MeData data) {
        this.mData = data;
        mUtils.stop();
        if (data.getSubNewMessage() != 0) {
            mIvSub.setVisibility(View.VISIBLE);
        } else {
            mIvSub.setVisibility(View.GONE);
        }
        if (data.getCollectNewMessage() != 0) {
            mIvColl.setVisibility(View.VISIBLE);
        } else {
            mIvColl.setVisibility(View.GONE);
        }

        mCollCount = data.getCollectNum();
        mSubCount = data.getSubNum();
        mBrowseCount = data.getBrowNum();
        mTvCollection.setText("" + mCollCount);
        mTvSub.setText("" + mSubCount);
        mTvBrowse.setText("" + mBrowseCount);
        mRl.setVisibility(View.VISIBLE);
    }

    /**
     * Supplies the host activity as the tag object this view hands out for requests.
     */
    @Override
    public Object getHttpTag() {
        return mActivity;
    }

    /**
     * mData is left untouched, so a first-load failure keeps it null and the next fetchData or
     * onResume asks again; mRl is revealed anyway.
     */
    @Override
    public void onError() {
        mUtils.stop();
        mRl.setVisibility(View.VISIBLE);
    }

    /**
     * Each branch calls overridePendingTransition right after startActivity, the point at which
     * Android applies the slide animation to that launch. Collection, subscription, bargain and
     * sell send a logged-out user to LoginActivity with mIsTwo set to true, while browse and
     * setting open without a check.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            //登录
            case R.id.tv_me_login:
                intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("mIsTwo", true);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;

            //我的收藏
            case R.id.rl_me_collection:
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                    Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                    intentLogin.putExtra("mIsTwo", true);
                    startActivity(intentLogin);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } else {
                    Intent intentColl = new Intent(mActivity, MyCollActivity.class);
                    startActivity(intentColl);
                    // The new-collection icon is hidden locally on opening; it reappears only if a
                    // later onSuccess reports a nonzero collect message count.
                    mIvColl.setVisibility(View.GONE);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;

            //我的订阅
            case R.id.rl_me_sub:
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                    Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                    intentLogin.putExtra("mIsTwo", true);
                    startActivity(intentLogin);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } else {
                    Intent intentMySub = new Intent(mActivity, MySubActivity.class);
                    startActivity(intentMySub);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;

            //我的浏览
            case R.id.ll_me_browse:
                Intent intentBrowse = new Intent(mActivity, BrowseActivity.class);
                startActivity(intentBrowse);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;

            //我的议价
            case R.id.tv_me_bargain:
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                    Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                    intentLogin.putExtra("mIsTwo", true);
                    startActivity(intentLogin);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } else {
                    Intent intentBargain = new Intent(mActivity, BargainActivity.class);
                    startActivity(intentBargain);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;

            case R.id.tv_me_sell:
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                    Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                    intentLogin.putExtra("mIsTwo", true);
                    startActivity(intentLogin);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } else {
                    Intent intentSell = new Intent(mActivity, MySellActivity.class);
                    startActivity(intentSell);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;

            //意见反馈
            case R.id.tv_me_feedback:
                // Redirects to login only when both hold: userName reads "0" and uuid is empty. So
                // a logged-out user with a stored uuid still reaches FeedBackActivity.
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))&&"".equals(SpUtil.getInstance().get("uuid", ""))) {
                    Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                    intentLogin.putExtra("mIsTwo", true);
                    startActivity(intentLogin);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } else {
                    intent = new Intent(mActivity, FeedBackActivity.class);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;

            case R.id.tv_me_setting:
                Intent intentSetting = new Intent(mActivity, SettingActivity.class);
                startActivity(intentSetting);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once unregistered, no more events reach the subscriber methods, so they never touch
        // views after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //没有数据或收藏、订阅数都为0时重新加载
        if ((null == mData || mData.getCollectNum() == 0 && mData.getSubNum() == 0) && mIsDataInitiated) {
            mPresenter.getData();
        }
    }
}
