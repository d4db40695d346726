/*
 * Builds the home screen as the view half of an MVP pair: HomePresenter fetches data and calls
 * back the HomeView methods here, which show or hide each section and load its adapter.
 * onCreateView creates the views and issues one-time requests, while onResume issues refresh
 * requests, but only while the fragment is visible; onHiddenChanged routes hide and show into
 * onPause and onResume. The banner is a looping ViewPager advanced by a chain of Handler messages,
 * and a top-right popup menu offers sign-in, scan, see and history entries. Scrolling fades the
 * title bar and reports the alpha to the host activity through StatusBarSet, which that activity
 * must implement. The static checkIsZoDZCorp and openWaterMark flags are written from presenter
 * results and outlive the instance.
 */
package com.galmetra.android.defaults.home.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.anywhere.ui.AnyWhereShakeActivity;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.home.adapter.HomeCommModelListAdapter;
import com.galmetra.android.defaults.home.adapter.HomeLatestCoursesAdapter;
import com.galmetra.android.defaults.home.adapter.HomeNewsAdapter;
import com.galmetra.android.defaults.home.adapter.HomeSubjectAdapter;
import com.galmetra.android.defaults.home.adapter.HomeTodayTaskAdapter;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.domain.TodayTaskInfo;
import com.galmetra.android.defaults.task.ui.TaskMainActivity;
import com.galmetra.android.defaults.task.util.TaskUtil;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.HomeScrollViewExtend;
import com.galmetra.android.mc.util.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as HomeView for HomePresenter and as the click listener for the three rank cards that
 * showRankListMessage fills.
 */
public class HomeFragment extends BaseMVPFragment<HomePresenter> implements HomeView, View.OnClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * Value put into the rank list intent to tell DisRankListActivity which ranking to open;
     * RANK_STUDY and RANK_RICH below serve the other two cards the same way.
     */
    public static final String RANK_ACTIVE = "RANK_ACTIVE";

    /**
     * When true, showRankListMessage sets each rank card image to the champion_active drawable. It
     * is static, so one value is shared by every instance.
     */
    public static Boolean enabledCustomRank = false;

    public static final String RANK_STUDY = "RANK_STUDY";

    public static final String RANK_RICH = "RANK_RICH";
    /**
     * Intent extra keys under which onClick passes the stored rank id and rank name of the tapped
     * card.
     */
    public static String RANKID = "RANKID";
    public static String RANKNAME = "RANKNAME";
    /**
     * Static flags set by showCheckIsZoDZCorpSuccess and showGetWaterMark, each mapping a null
     * result to false. checkIsZoDZCorp decides which branch checkUserCanLoadCourse takes.
     */
    public static boolean checkIsZoDZCorp = false;
    public static boolean openWaterMark = false;

    private View mfragmentView;
    private Context mContext;

    private ImageView mMsgNoticePoint;

    /**
     * mIsBannerAutoPlay holds the stored user setting. mAllowBannerAutoPlay is derived from it in
     * showBannerBoard and is true only when the setting is on and there is more than one banner
     * page. The lifecycle methods check only the derived flag.
     */
    private boolean mIsBannerAutoPlay = false;
    private boolean mAllowBannerAutoPlay = false;
    /**
     * Delay in milliseconds before each banner advance, used both to start autoplay and to
     * schedule every following page.
     */
    private static final long AUTOPLAY_DELAY = 3000L;
    /**
     * False while the fragment is hidden; onResume checks it to skip refreshing a fragment that
     * cannot be seen.
     */
    private boolean mIsShowing = true;
    private boolean mIsEimEnabled = false;
    private boolean mIsSeeEnabled = false;

    private RelativeLayout mSignBtnLayout;
    private RelativeLayout mARBtnLayout;
    private TextView mSignIcon;
    private RelativeLayout titleRl;

    private TextView mSignText;
    private PopupWindow mFunctionMenu;
    private ViewPager mBannerViewPager;
    private HomeBannerPagerAdapter mBannerAdapter;
    /**
     * Indicator dots, one per real banner page, created by showExtensionPots and updated by
     * changeExtensionPotsState.
     */
    private ImageView[] pots;

    private HomeScrollViewExtend mHomeScrollViewExtend;
    private RecyclerView mCommonModelListView;
    private RelativeLayout mHeadlineLayout;
    private HomeHeadlineScrollTopView mHomeHeadlineScrollTopView;
    private HomeTodayTaskAdapter mTodayTaskAdapter;
    private LinearLayout mTodayTaskLayout;
    private TextView mUnCompleteTaskCountTv;
    private TextView mTodayTaskReadMoreBtn;

    private LinearLayout mLatestCoursesLayout;
    private HomeLatestCoursesAdapter mCoursesAdapter;

    /**
     * Set by openSignFunction and closeSignFunction; it gates the sign info request in
     * loadRefreshData.
     */
    private boolean mIsSignOpening;
    /**
     * The notice dot depends on the sum of this count and mEimNoticeCount. Each report overwrites
     * its own count instead of adding to it.
     */
    private int mDefaultAppNoticeCount = 0;
    private int mEimNoticeCount = 0;
    /**
     * Parallel lists indexed by rank card position 0..2, in the order given to
     * showRankListMessage; onClick reads both with the same index.
     */
    private List<String> rankListId = new ArrayList<String>();
    private List<String> rankListName = new ArrayList<String>();
    private boolean showConstruction = false;
    /**
     * Title bar height in pixels, read once in initListeners. The scroll fade in showTitleBg runs
     * over this many pixels of scroll.
     */
    private int titleRlHeight;
    private boolean mIsElsEnabled = true;

    /*********************专属排行榜*************************/
    private String rankType;
    private LinearLayout rankActive_layout;
    private LinearLayout rankStudy_layout;
    private LinearLayout rankRich_layout;

    private boolean mIsSubjectEnabled = true;

    private LinearLayout subjectLayout;
    private HomeSubjectAdapter subjectAdapter;
    /**
     * 优秀课程
     */
    private LinearLayout excellentLayout;
    private HomeLatestCoursesAdapter excellentAdapter;
    /**
     * 每日动态
     */
    private RecyclerView newsMessageView;
    private HomeNewsAdapter newsAdapter;

    private RelativeLayout titleSearchLayout;
    private StatusBarSet mStatusBarSet;
    /**
     * Message codes for mBannerScrollHandler. UPDATE_PAGE advances the banner, and STOP_UPDATE is
     * received and ignored.
     */
    private static final int UPDATE_PAGE = 100;
    private static final int STOP_UPDATE = 200;
    /**
     * Course used by checkUserCanLoadCourse, both to open the course and to run the check again.
     */
    private ElsCourseInfo mTaskCourseInfo;
    /**
     * Set just before leaving for a task screen, so that the next visible onResume fetches today's
     * tasks again, once.
     */
    private boolean isBackFromTaskMain;
    /**
     * Receives unread counts sent with the unread_count_broadcast action; a missing UNREAD_COUNT
     * extra reads as 0 and hides that part of the dot. loadData registers it only when the
     * information app is present.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mEimNoticeCount = intent.getIntExtra("UNREAD_COUNT", 0);
                updateMsgNoticePointStatus();
            }
        }
    };
    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * fragment. Each UPDATE_PAGE moves the pager one page on, and the onPageSelected that follows
     * posts the next UPDATE_PAGE, which forms the autoplay chain.
     */
    Handler mBannerScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (STOP_UPDATE == msg.what) {
                return;
            }
            if (UPDATE_PAGE == msg.what) {
                // Clearing queued advances first keeps at most one advance pending at a time.
                if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                    mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                }
                // Moving past the last real page lands on a wrap copy. onPageScrollStateChanged
                // then jumps to the matching real page once the scroll settles.
                mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
            }
            super.handleMessage(msg);
        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        mfragmentView = inflater.inflate(R.layout.home_fragment, container, false);
        // initData must run first because it sets mContext, which initComponents uses for layout
        // managers and the popup menu. loadData comes after initComponents because the presenter
        // callbacks write into the views and adapters created there.
        initData();
        initComponents();
        loadData();
        initListeners();
        return mfragmentView;
    }

    /**
     * Reads feature flags from locally stored app data. Each section is enabled when its app code
     * is present, and the autoplay setting comes from the stored welcome settings.
     */
    private void initData() {
        mContext = mfragmentView.getContext();
        mIsEimEnabled = MobileAppLocalDataSource.getMobileAppByAppCode("im_information_manager") != null;
        mIsBannerAutoPlay = WelcomeLocalDataSource.getBannerAutoScroll();
        mIsElsEnabled = MobileAppUtil.appIsExistByAppCode("up_my_course");
        // The subject section is enabled when either of the two subject app codes is present.
        mIsSubjectEnabled = MobileAppUtil.appIsExistByAppCode("els_subject_manage") ||
                MobileAppUtil.appIsExistByAppCode("els_study_subject");
    }

    /**
     * Handles taps on the three rank cards. showRankListMessage registers this fragment as their
     * listener, so a card that was never loaded does not respond.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_active_list_layout://当月积极榜
                v.getBackground();
                Intent activeIntent = new Intent(mContext, DisRankListActivity.class);
                activeIntent.putExtra(rankType, RANK_ACTIVE);
                // The index must match the card's position in the list given to
                // showRankListMessage. A card whose entry was not stored opens the list without them.
                if (rankListName.size() > 0 && rankListId.get(0) != null && rankListName.get(0) != null) {
                    activeIntent.putExtra(RANKID, rankListId.get(0));
                    activeIntent.putExtra(RANKNAME, rankListName.get(0));
                }
                startActivity(activeIntent);
                break;
            case R.id.home_super_scholar_list_layout://学习榜
                v.getBackground();
                // showRankListMessage sets a non-null tag on a rank whose status is
                // UNDER_CONSTRUCTION. Such a card shows a toast instead of opening the list.
                if (v.getTag() != null) {//判断建设中的条件
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                } else {
                    Intent studyIntent = new Intent(mContext, DisRankListActivity.class);
                    studyIntent.putExtra(rankType, RANK_STUDY);
                    // Index 1 is the second entry passed to showRankListMessage, so this card only
                    // gets the extras if at least two entries were stored.
                    if (rankListName.size() > 1 && rankListId.get(1) != null && rankListName.get(1) != null) {
                        studyIntent.putExtra(RANKID, rankListId.get(1));
                        studyIntent.putExtra(RANKNAME, rankListName.get(1));
                    }
                    startActivity(studyIntent);

                }
                break;
            case R.id.home_rich_redneck_list_layout://财富榜
                // Uses the same tag rule as the study card. Index 2 is the third rank entry.
                if (v.getTag() != null) {
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                } else {
                    Intent richIntent = new Intent(mContext, DisRankListActivity.class);
                    richIntent.putExtra(rankType, RANK_RICH);
                    if (rankListName.size() > 2 && rankListId.get(2) != null && rankListName.get(2) != null) {
                        richIntent.putExtra(RANKID, rankListId.get(2));
                        richIntent.putExtra(RANKNAME, rankListName.get(2));
                    }
                    startActivity(richIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One-time requests issued when the view is created. Data that can change while the user is
     * away is requested in loadRefreshData instead, on each visible resume.
     */
    private void loadData() {
        mPresenter.getSignSettingStatus();
        mPresenter.getARSettingStatus();
        mPresenter.getBannerInfo();
        mPresenter.getCommonModelList();
        mPresenter.getDailyHeadlineList();
        mPresenter.getTodayTaskList();
        // The receiver is registered only when the information app exists, and onDestroy allows
        // for the case where it was not.
        if (mIsEimEnabled) {
            IntentFilter filter = new IntentFilter("unread_count_broadcast");
            getActivity().registerReceiver(mBroadcastReceiver, filter);
            // Fetches the current badge count once; later values arrive through mBroadcastReceiver
            // and overwrite mEimNoticeCount.
            mPresenter.getCurrentEimBadgeCount();
        }
        mPresenter.checkIsZoDZCorp();
        mPresenter.getEnableWaterMark();
        mPresenter.getAvailableContents();
    }

    /**
     * Refresh requests issued on each visible onResume. Sign info is fetched only while signing is
     * open, and the course lists only when the course app exists.
     */
    private void loadRefreshData() {
        if (mIsSignOpening) {
            mPresenter.getDailySignInfo();
        }
        if (mIsElsEnabled) {
            mPresenter.getLatestCourses();
            mPresenter.getExcellentCourse();
        }
        mPresenter.getAppNoticeInfo();
        mPresenter.getTopThreeRanksByType();
        mPresenter.getLatestSubjectList();
    }


    /**
     * Finds the views, then wires their listeners and adapters. Adapters start with null data and
     * are filled later by the presenter callbacks. Views looked up with a null check may be
     * missing from the layout, while the others must exist or the calls on them throw.
     */
    private void initComponents() {
        ImageView msgNoticeBtn = (ImageView) mfragmentView.findViewById(R.id.home_msg_notice_btn);
        if (msgNoticeBtn != null) {
            msgNoticeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, NoticeCenterActivity.class));
                }
            });
        }
        mMsgNoticePoint = (ImageView) mfragmentView.findViewById(R.id.home_msg_notice_point);
        ImageView menuBtn = (ImageView) mfragmentView.findViewById(R.id.home_more_menu_btn);
        // The popup menu is built only when this button exists. Without it, mSignBtnLayout,
        // mSignIcon, mSignText and mARBtnLayout stay null, which is why the sign and AR methods
        // check for null.
        if (menuBtn != null) {
            mFunctionMenu = initFunctionMenu();
            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFunctionMenu(view);
                }
            });
        }
        mBannerViewPager = (ViewPager) mfragmentView.findViewById(R.id.home_extension_bar_pager);
        mCommonModelListView = (RecyclerView) mfragmentView.findViewById(R.id.home_common_model_listview);
        mCommonModelListView.setFocusable(false);
        // Common apps appear in a four-column grid; showCommModel sets the adapter later.
        mCommonModelListView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mHeadlineLayout = (RelativeLayout) mfragmentView.findViewById(R.id.home_daily_headline_layout);
        if (mHeadlineLayout != null) {
            mHeadlineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(mContext, HeadlineIndexActivity.class);
                }
            });
        }
        mHomeHeadlineScrollTopView = (HomeHeadlineScrollTopView) mfragmentView.findViewById(R.id.home_daily_headline_content_wheel);
        // Tapping any headline opens the headline index, whichever item was tapped.
        mHomeHeadlineScrollTopView.setClickListener(new HomeHeadlineScrollTopView.OnAdapterClickListener<DailyHeadline>() {
            @Override
            public void onAdapterClick(View v, DailyHeadline dailyHeadline) {
                ActivityUtils.startActivity(mContext, HeadlineIndexActivity.class);
            }
        });
        mTodayTaskLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_today_task_layout);
        mUnCompleteTaskCountTv = (TextView) mfragmentView.findViewById(R.id.home_today_task_uncompleted_count_tv);
        RecyclerView todayTaskListView = (RecyclerView) mfragmentView.findViewById(R.id.home_today_task_listview);
        if (todayTaskListView != null) {
            todayTaskListView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            todayTaskListView.setLayoutManager(layoutManager);
            // The adapter starts empty; showTodayTaskList later supplies the tasks.
            mTodayTaskAdapter = new HomeTodayTaskAdapter(null, this);
            todayTaskListView.setAdapter(mTodayTaskAdapter);
            // Each kind of task sets isBackFromTaskMain so the list is fetched again on return.
            // Model tasks navigate straight to the task detail, micro tasks ask the presenter for
            // the course info, and course tasks run the course access check.
            mTodayTaskAdapter.setOnTaskClickListener(new HomeTodayTaskAdapter.OnTaskClickListener() {
                @Override
                public void onModelTaskClick(String taskTypeCode, String taskTitle, String resourceId, Context context) {
                    isBackFromTaskMain = true;
                    TaskUtil.navigateToTaskDetail(taskTypeCode, resourceId, "android_banner", taskTitle, mContext);
                }

                @Override
                public void onMicroTaskClick(String resourceId, Context context) {
                    isBackFromTaskMain = true;
                    mPresenter.getMultitaskCourseInfo(resourceId);
                }

                @Override
                public void onCourseTaskClick(String resourceId, Activity activity) {
                    isBackFromTaskMain = true;
                    ElsNativeUtil.checkUserCanLoadCourse(resourceId, null, getActivity());
                }
            });
        }
        mTodayTaskReadMoreBtn = (TextView) mfragmentView.findViewById(R.id.home_today_task_read_more_btn);
        if (mTodayTaskReadMoreBtn != null) {
            mTodayTaskReadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackFromTaskMain = true;
                    ActivityUtils.startActivity(getActivity(), TaskMainActivity.class);
                }
            });
        }
        mLatestCoursesLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_latest_courses_layout);
        RecyclerView latestCourseListView = (RecyclerView) mfragmentView.findViewById(R.id.home_latest_courses_listview);
        if (latestCourseListView != null) {
            latestCourseListView.setFocusable(false);
            // Latest and excellent courses both use HomeLatestCoursesAdapter, each in its own
            // two-column grid.
            latestCourseListView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mCoursesAdapter = new HomeLatestCoursesAdapter(null, this);
            latestCourseListView.setAdapter(mCoursesAdapter);
        }
        TextView courseReadMoreBtn = (TextView) mfragmentView.findViewById(R.id.home_latest_courses_read_more_btn);
        if (courseReadMoreBtn != null) {
            courseReadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the course app by its code, with its stored name and android_banner as
                    // the source.
                    MobileAppUtil.openDefaultApp(getActivity(), "up_my_course",
                            MobileAppUtil.getAppName("up_my_course"), "android_banner");
                }
            });
        }
        subjectLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_subject_courses_layout);
        RecyclerView subjectRecycleView = (RecyclerView) mfragmentView.findViewById(R.id.home_subject_courses_listview);
        if (subjectRecycleView != null) {
            subjectRecycleView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            subjectRecycleView.setLayoutManager(layoutManager);
            subjectAdapter = new HomeSubjectAdapter(null, this);
            subjectRecycleView.setAdapter(subjectAdapter);
        }
        TextView subjectReadMoreBtn = (TextView) mfragmentView.findViewById(R.id.home_subject_courses_read_more_btn);
        subjectReadMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the subject manager page in a web view, titled with the stored app name.
                // LinkUtil formats the link with STUDY.
                Intent intent = new Intent();
                intent.setClass(getActivity(), AppWebViewActivity.class);
                String appName = MobileAppLocalDataSource.getMobileAppName("els_subject_manage");
                intent.putExtra("title", appName);
                String url = LinkUtil.getFormatLink(MobileAppUtil.getModelLink("els_subject_manage"), "STUDY");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        excellentLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_excellent_courses_layout);
        RecyclerView excellentRecycleView = (RecyclerView) mfragmentView.findViewById(R.id.home_excellent_courses_listview);
        if (excellentRecycleView != null) {
            excellentRecycleView.setFocusable(false);
            excellentRecycleView.setLayoutManager(new GridLayoutManager(mContext, 2));
            excellentAdapter = new HomeLatestCoursesAdapter(null, this);
            excellentRecycleView.setAdapter(excellentAdapter);
        }
        TextView excellentCourseReadMoreBtn = (TextView) mfragmentView.findViewById(R.id.home_excellent_courses_read_more_btn);
        if (excellentCourseReadMoreBtn != null) {
            excellentCourseReadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the course index with 1 as the position extra.
                    Intent intent = new Intent(getActivity(), ElsIndexActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
            });
        }

        titleSearchLayout = (RelativeLayout) mfragmentView.findViewById(R.id.home_bar_search_layout);
        titleSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HomeSearchMainActivity.class);
                startActivity(intent);
            }
        });

        newsMessageView = (RecyclerView) mfragmentView.findViewById(R.id.home_news_message_recycler_view);
        newsMessageView.setFocusable(false);
        // News items scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newsMessageView.setLayoutManager(layoutManager);
        newsAdapter = new HomeNewsAdapter(null, this);
        newsMessageView.setAdapter(newsAdapter);
    }

    /**
     * Handles the result of a course access check, counting a null hasAuth as no permission. With
     * checkIsZoDZCorp set, that result decides between a permission toast and opening the course.
     * Otherwise the check is passed again to ElsNativeUtil for mTaskCourseInfo.
     */
    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        if (checkIsZoDZCorp) {
            if (!hasAuth) {
                ActivityUtils.showShortToast(getActivity(), R.string.have_no_permission);
            } else {
                ElsNativeUtil.openElsMainActivity(getActivity(), mTaskCourseInfo, elsCourseVerification.getResourceProtocol());
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(mTaskCourseInfo.getId(), null, getActivity());
        }
    }

    @Override
    public void showLatestSubject(List<CourseSubjectInfo> subjectInfos) {
        subjectLayout.setVisibility(View.VISIBLE);
        subjectAdapter.updateData(subjectInfos);
    }

    @Override
    public void hideLatestSubjectLayout() {
        subjectLayout.setVisibility(View.GONE);
    }

    @Override
    public void showExcellentCourse(List<LatestCourseInfo> latestCourseInfos) {
        excellentLayout.setVisibility(View.VISIBLE);
        excellentAdapter.updateData(latestCourseInfos);
    }

    @Override
    public void hideExcellentLayout() {
        excellentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNewsMessage(List<DailyHeadline> dailyHeadlines) {
        newsMessageView.setVisibility(View.VISIBLE);
        newsAdapter.update(dailyHeadlines);
    }

    @Override
    public void hideNewsMessageLayout() {
        newsMessageView.setVisibility(View.GONE);
    }

    /**
     * Marks signing as open, fetches today's sign state at once and shows the menu entry. Later
     * refreshes repeat the fetch through loadRefreshData.
     */
    @Override
    public void openSignFunction() {
        mIsSignOpening = true;
        mPresenter.getDailySignInfo();
        if (mSignBtnLayout != null) {
            mSignBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeSignFunction() {
        mIsSignOpening = false;
        if (mSignBtnLayout != null) {
            mSignBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the signed state: icon and text disabled, the text set to the signed label, and the
     * menu entry made unclickable. setSignBtnEnable reverses all three.
     */
    @Override
    public void setSignBtnDisable() {
        if (mSignIcon != null) {
            mSignIcon.setEnabled(false);
        }
        if (mSignText != null) {
            mSignText.setEnabled(false);
            mSignText.setText(ResourcesUtils.getString(R.string.home_signed_text));
        }
        if (mSignBtnLayout != null) {
            mSignBtnLayout.setClickable(false);
        }
    }

    @Override
    public void setSignBtnEnable() {
        if (mSignIcon != null) {
            mSignIcon.setEnabled(true);
        }
        if (mSignText != null) {
            mSignText.setEnabled(true);
            mSignText.setText(ResourcesUtils.getString(R.string.home_unsigned_text));
        }
        if (mSignBtnLayout != null) {
            mSignBtnLayout.setClickable(true);
        }
    }

    /**
     * Shows a custom toast, centered and long, with the earned score formatted into the success
     * string.
     */
    @Override
    public void showSignSuccessToast(String score) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.home_sign_success_toast_layout, null);
        TextView scoreTv = (TextView) view.findViewById(R.id.home_sign_toast_score_tv);
        scoreTv.setText(ResourcesUtils.getString(R.string.home_sign_success_get_score, score));
        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void openARFunction() {
        if (mARBtnLayout != null) {
            mARBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeARFunction() {
        if (mARBtnLayout != null) {
            mARBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on every call, which replaces any earlier one.
     */
    @Override
    public void showCommModel(List<MobileApp> commonApps) {
        HomeCommModelListAdapter commModelListAdapter = new HomeCommModelListAdapter(commonApps, this);
        mCommonModelListView.setAdapter(commModelListAdapter);
    }

    @Override
    public void showHeadlineList(List<DailyHeadline> headlineList) {
        mHomeHeadlineScrollTopView.setData(headlineList);
    }

    @Override
    public void hideDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one child fragment per banner entry and shows them in a looping pager. The first and
     * last pages are treated as wrap copies: with n pages, n - 2 dots are shown and the pager
     * starts on page 1. A single page gets one dot and starts on page 0.
     */
    @Override
    public void showBannerBoard(final List<PopularizeInfo> popularizeList) {
        // Autoplay needs more than one page, since one page has nowhere to advance.
        mAllowBannerAutoPlay = mIsBannerAutoPlay && popularizeList.size() > 1;
        final List<HomeBannerBarFragment> list = new ArrayList<HomeBannerBarFragment>();
        for (int i = 0; i < popularizeList.size(); i++) {
            PopularizeInfo info = popularizeList.get(i);
            String imageUrl = info.getImagePath();
            // When an alternative file name is given, it replaces the last path segment of the
            // image path; for example .../img/a.jpg with the name a_s.jpg becomes .../img/a_s.jpg.
            if (StringUtils.isNotBlank(imageUrl)) {
                String imageName = info.getSubFileName2();
                if (StringUtils.isNotEmpty(imageName)) {
                    String oldName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
                    imageUrl = imageUrl.replace(oldName, imageName);
                }
            }
            HomeBannerBarFragment fragment = HomeBannerBarFragment.newInstance(info.getSourceType(), info.getLinkTitle(),
                    imageUrl, info.getResourceId(), info.getLinkUrl(), info.getPopularizeId());
            list.add(fragment);
        }
        showExtensionPots(list.size() == 1 ? 1 : list.size() - 2);
        // Child fragment manager, because the banner page fragments belong to this fragment.
        FragmentManager manager = getChildFragmentManager();
        mBannerAdapter = new HomeBannerPagerAdapter(manager, list);
        mBannerViewPager.setAdapter(mBannerAdapter);
        mBannerViewPager.setCurrentItem(list.size() == 1 ? 0 : 1);
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position to a dot index through getRealPosition, then restarts
                // the autoplay timer, so a manual swipe also waits a full delay before the next
                // advance.
                changeExtensionPotsState(getRealPosition(list.size(), position));
                if (mAllowBannerAutoPlay) {
                    if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                        mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                    }
                    mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a scroll settles on a wrap copy, the pager jumps without animation to the
                // real page that copy mirrors. With 5 pages, settling on 4 moves to 1 and settling
                // on 0 moves to 3. The listener keeps the list from this call.
                if (list.size() > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mBannerViewPager.getCurrentItem() == list.size() - 1) {
                        mBannerViewPager.setCurrentItem(1, false);
                    }
                    if (mBannerViewPager.getCurrentItem() == 0) {
                        mBannerViewPager.setCurrentItem(list.size() - 2, false);
                    }
                }
            }
        });
        // Starts the chain once; onPageSelected keeps it going.
        if (mAllowBannerAutoPlay) {
            startAutoPlayBanner();
        }
    }

    @Override
    public void showTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.GONE);
    }

    /**
     * A count of zero hides the badge instead of showing 0.
     */
    @Override
    public void showUncompleteTaskCount(int uncompletedCount) {
        if (uncompletedCount == 0) {
            mUnCompleteTaskCountTv.setVisibility(View.GONE);
        } else {
            mUnCompleteTaskCountTv.setVisibility(View.VISIBLE);
            mUnCompleteTaskCountTv.setText(String.valueOf(uncompletedCount));
        }
    }

    @Override
    public void showTodayTaskList(List<TodayTaskInfo> studyTasks) {
        // Replaces the task list data; the section's visibility is set separately by
        // showTodayTaskLayout and hideTodayTaskLayout.
        mTodayTaskAdapter.updateData(studyTasks);
    }

    @Override
    public void showTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.GONE);
    }

    @Override
    public void showLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> elsCourseInfos) {
        mCoursesAdapter.updateData(elsCourseInfos);
    }

    @Override
    public void getDefaultNoticeCount(int noticeCount) {
        mDefaultAppNoticeCount = noticeCount;
        updateMsgNoticePointStatus();
    }

    @Override
    public void getEimNoticeCount(int unreadCount) {
        mEimNoticeCount = unreadCount;
        updateMsgNoticePointStatus();
    }

    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
        // Opens the review screen with the course title and id as extras.
        Intent intent = new Intent(getActivity(), TmcActionReviewActivity.class);
        intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
        intent.putExtra("courseId", timeMicroCourse.getId());
        startActivity(intent);
    }

    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
        // Passes the whole course object as an extra. FLAG_ACTIVITY_CLEAR_TOP clears any
        // activities above an existing instance of the target.
        Intent intent = new Intent();
        intent.setClass(getActivity(), TmcCourseMultitaskAndDetailsActivity.class);
        intent.putExtra("TimeMicroCourse", timeMicroCourse);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Maps a rank card index to the id name part used by showRankListMessage: 0 gives active, 1
     * super_scholar and 2 rich_redneck. Any other index gives an empty string.
     */
    private String getViewType(int i) {
        String viewType = "";

        switch (i) {
            case 0:
                viewType = "active";
                break;
            case 1:
                viewType = "super_scholar";
                break;
            case 2:
                viewType = "rich_redneck";
                break;
        }
        return viewType;
    }

    /**
     * Fills rank cards by index. View ids are looked up by name through reflection on R.id, as
     * home_<type>_<part>, so each type needs the list_layout, name, image, rank_name, face_img and
     * imperial_crown ids. Any failure, such as a missing field or view, is logged and stops the
     * remaining entries, and the id and name lists then hold only what was stored up to that
     * point.
     */
    @Override
    public void showRankListMessage(List<RankList> ranklists) {
        try {
            // Each load replaces the entries of the one before.
            rankListId.clear();
            rankListName.clear();
            for (int i = 0; i < ranklists.size(); i++) {

                RankList rankList = ranklists.get(i);
                String rankStatus = rankList.getRankStatus();
                // onClick reads rankListId and rankListName by the same 0..2 card index. A blank
                // name is stored as null, so both lists keep that index.
                rankListId.add(rankList.getRankId());
                Log.e(TAG, "rankId:" + rankListId.get(i));
                // 按排行榜类型拼出控件ID名称，通过反射取得ID
                Field layout_id = R.id.class.getField("home_" + getViewType(i) + "_list_layout");
                int layoutId = layout_id.getInt(null);
                LinearLayout linearLayout = (LinearLayout) mfragmentView.findViewById(layoutId);
                // Registering the listener here is what makes the card respond through onClick.
                linearLayout.setOnClickListener(this);
                Field text_id = R.id.class.getField("home_" + getViewType(i) + "_name");
                int nameId = text_id.getInt(null);
                TextView textView = (TextView) mfragmentView.findViewById(nameId);
                textView.setText(rankList.getUserName());

                Field rankListImg_id = R.id.class.getField("home_" + getViewType(i) + "_image");
                int imageId = rankListImg_id.getInt(null);
                ImageView rankListImg = (ImageView) mfragmentView.findViewById(imageId);
                // The custom image is applied before the status branch, so UNDER_CONSTRUCTION
                // still hides it afterwards.
                if (enabledCustomRank) {
                    rankListImg.setImageResource(R.drawable.champion_active);
                }

                if (StringUtils.isNotBlank(rankList.getRankName())) {
                    Field text_rank_name = R.id.class.getField("home_" + getViewType(i) + "_rank_name");
                    int rankNameId = text_rank_name.getInt(null);
                    TextView rankNameText = (TextView) mfragmentView.findViewById(rankNameId);
                    rankNameText.setText(rankList.getRankName());//排行榜中文名称
                    rankListName.add(rankList.getRankName());
                    Log.e(TAG, "rankName:" + rankListName.get(i));
                } else {
                    rankListName.add(null);
                }
                Field img_id = R.id.class.getField("home_" + getViewType(i) + "_face_img");//排行头像片
                int faceImgId = img_id.getInt(null);
                Field crownImg_id = R.id.class.getField("home_" + getViewType(i) + "_imperial_crown");//皇冠图片
                int crownImgId = crownImg_id.getInt(null);
                ImageView faceImg = (ImageView) mfragmentView.findViewById(faceImgId);
                ImageView crownImg = (ImageView) mfragmentView.findViewById(crownImgId);
                // The status picks the card's look. UNDER_CONSTRUCTION hides the image, rank name,
                // face and crown, and sets the construction background and tag. NOT_EXIST shows
                // gray placeholders and the no-user text. ENABLE loads the user's face, and any
                // other value is only logged.
                if ("UNDER_CONSTRUCTION".equals(rankStatus)) {
                    Field constructionImg_id = R.id.class.getField("home_" + getViewType(i) + "_image");//ID间接引用
                    int constructionImgId = constructionImg_id.getInt(null);
                    Field constructionText_id = R.id.class.getField("home_" + getViewType(i) + "_rank_name");
                    int constructionTextId = constructionText_id.getInt(null);
                    ImageView constructionImg = (ImageView) mfragmentView.findViewById(constructionImgId);//建设中中间的头像隐藏的
                    TextView constructionText = (TextView) mfragmentView.findViewById(constructionTextId);//圆圈中间的文字
                    constructionImg.setVisibility(View.GONE);
                    constructionText.setVisibility(View.GONE);
                    faceImg.setVisibility(View.GONE);
                    crownImg.setVisibility(View.GONE);

                    linearLayout.setTag(1);//判断建设中的TAG条件
                    if (enabledCustomRank) {
                        linearLayout.setBackgroundResource(R.drawable.home_custom_rank_under_construction);
                    } else {
                        linearLayout.setBackgroundResource(R.drawable.home_custom_rank_under_construction);
                    }
                } else if ("NOT_EXIST".equals(rankStatus)) {
                    // Glide is bound to this fragment, so it stops loads that are still running
                    // when the fragment stops.
                    Glide.with(this).load(R.drawable.home_rank_list_default).into(faceImg);
                    faceImg.setBackgroundResource(R.drawable.home_hollow_not_exist_circle);
                    Glide.with(this).load(R.drawable.home_imperial_crown_gray).into(crownImg);
                    textView.setText(R.string.home_no_userId);


                } else if ("ENABLE".equals(rankStatus)) {
                    setRankView(rankList, faceImg);
                } else {
                    Log.w(TAG, "unknown RankStatus");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "showRankListMessage", e);
        }
    }

    private void setRankView(RankList rankList, final ImageView faceImg) {
        String realUrl = "";
        if (StringUtils.isNotBlank(rankList.getFaceUrl())) {
            realUrl = "http://" + AppEnvConstants.host + rankList.getFaceUrl();
            Glide.with(this).load(realUrl).asBitmap().centerCrop().
                    into(new BitmapImageViewTarget(faceImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // After the default set, the bitmap is wrapped in a circular
                            // RoundedBitmapDrawable, which replaces the square image.
                            super.setResource(resource);
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            faceImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else if (StringUtils.isNotBlank(rankList.getOldFaceUrl())) {
            realUrl = rankList.getOldFaceUrl();
            Glide.with(this).load(realUrl).asBitmap().centerCrop().
                    into(new BitmapImageViewTarget(faceImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            faceImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            Glide.with(this).load(R.drawable.user_head_img_default_cover).into(faceImg);
        }
    }

    /**
     * Any rank load error hides the whole ranking section; the error details are not used.
     */
    @Override
    public void showRankListMessageError(AppErrorInfo appErrorInfo) {
        LinearLayout home_ranking_list_layout = (LinearLayout) mfragmentView.findViewById(R.id.home_ranking_list_layout);
        home_ranking_list_layout.setVisibility(View.GONE);
    }

    @Override
    public void showCheckIsZoDZCorpSuccess(Boolean isZoDZCorp) {
        checkIsZoDZCorp = isZoDZCorp == null ? false : isZoDZCorp;
    }

    @Override
    public void showGetWaterMark(Boolean enableWaterMark) {
        openWaterMark = enableWaterMark == null ? false : enableWaterMark;
    }

    private void updateMsgNoticePointStatus() {
        // The dot is visible when the combined count is nonzero; for example, 0 notices plus 3
        // unread shows it.
        int totalCount = mDefaultAppNoticeCount + mEimNoticeCount;
        mMsgNoticePoint.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds dataSize dot views to the indicator layout, each with a 10 px left margin, and selects
     * the first. dataSize must be at least 1, because the first dot is always marked selected.
     */
    private void showExtensionPots(int dataSize) {
        LinearLayout potLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_extend_bar_sliding_pot_layout);
        pots = new ImageView[dataSize];
        for (int i = 0; i < dataSize; i++) {
            ImageView potView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
            potView.setLayoutParams(params);
            potView.setBackgroundResource(R.drawable.home_extension_pot_normal);
            potLayout.addView(potView);
            pots[i] = potView;
        }
        pots[0].setBackgroundResource(R.drawable.home_extension_pot_selected);
    }

    /**
     * Converts a pager position to a dot index when the first and last pages are wrap copies. With
     * size 5 (three real pages), position 0 gives 2, position 4 gives 0, and positions 1 to 3 give
     * 0 to 2.
     */
    private int getRealPosition(int size, int position) {
        return position == 0 ? size - 3 : position == size - 1 ? 0 : position - 1;
    }

    /**
     * Marks the dot at position as selected and every other dot as normal. It does nothing before
     * showExtensionPots has run.
     */
    private void changeExtensionPotsState(int position) {
        if (pots != null) {
            for (int i = 0; i < pots.length; i++) {
                pots[position].setBackgroundResource(R.drawable.home_extension_pot_selected);
                if (position != i) {
                    pots[i].setBackgroundResource(R.drawable.home_extension_pot_normal);
                }
            }
        }
    }

    /**
     * Posts the first advance; each onPageSelected then schedules the next.
     */
    private void startAutoPlayBanner() {
        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
    }

    /**
     * Removing the pending advance breaks the chain. The STOP_UPDATE that follows is handled as a
     * no-op.
     */
    private void pauseAutoPlay() {
        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
        }
        mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
    }

    private void showFunctionMenu(View btnView) {
        // Anchors the menu to the window's top-right corner, offset 30 px from the right and 130
        // px down.
        mFunctionMenu.showAtLocation(btnView, Gravity.RIGHT | Gravity.TOP, 30, 130);
    }

    /**
     * Builds the popup menu once per view, a third of the screen wide. It also keeps the sign and
     * see entries in fields so presenter callbacks can change them. Each entry dismisses the menu
     * before acting.
     */
    private PopupWindow initFunctionMenu() {
        View functionView = LayoutInflater.from(mContext).
                inflate(R.layout.home_function_menu_layout, null);
        PopupWindow functionMenu = new PopupWindow(functionView,
                DensityUtils.getScreenWidth(mContext) / 3, ViewPager.LayoutParams.WRAP_CONTENT);
        // Setting a background together with outside touchable and focusable lets a tap outside
        // the popup or the back key close it.
        functionMenu.setBackgroundDrawable(new BitmapDrawable());
        functionMenu.setOutsideTouchable(true);
        functionMenu.setFocusable(true);
        mSignBtnLayout = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_sign_btn);
        mSignBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                // The presenter runs the sign action; its result comes back through the sign
                // callbacks and showSignSuccessToast.
                mPresenter.goToSign();
            }
        });
        mSignIcon = (TextView) functionView.findViewById(R.id.home_menu_sign_icon_iv);
        mSignText = (TextView) functionView.findViewById(R.id.home_menu_sign_text);
        RelativeLayout scanBtn = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_scan_btn);
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), QrcodeMainActivity.class);
                intent.putExtra("enter_from", "HOME");
                startActivity(intent);

            }
        });
        RelativeLayout shakeBtn = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_shake_btn);
        shakeBtn.setVisibility(View.GONE);
        shakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                Intent intent = new Intent(getActivity(), AnyWhereShakeActivity.class);
                intent.putExtra("AUTO_SEARCH", false);
                startActivity(intent);
            }
        });
        mARBtnLayout = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_see_btn);
        mARBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                Intent intent = new Intent(getActivity(), SeeMainActivity.class);
                intent.putExtra("enter_from", "HOME_PAGE");
                startActivity(intent);
            }
        });
        RelativeLayout chatBtn = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_chat_btn);//发起讨论
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
            }
        });
        RelativeLayout playBtn = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_play_history);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                Intent intent = new Intent(getActivity(), HomeHistoryActivity.class);
                startActivity(intent);
            }
        });
        return functionMenu;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity(), SeeMainActivity.class);
            intent.putExtra("enter_from", "HOME_PAGE");
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }

    /**
     * Reads the title bar height, then installs the scroll listener that fades the title bar.
     */
    private void initListeners() {
        titleRl = (RelativeLayout) mfragmentView.findViewById(R.id.home_title_layout);
        titleRlHeight = titleRl.getLayoutParams().height;
        showTitleBg();
    }

    private void showTitleBg() {
        mHomeScrollViewExtend = (HomeScrollViewExtend) mfragmentView.findViewById(R.id.home_scrollview_layout);
        // On each scroll the title bar follows the offset y. At or above the top its background is
        // cleared and the status bar gets alpha 0. Within the title height the status bar alpha
        // rises in step with y. Beyond that height both are fully the theme color.
        mHomeScrollViewExtend.setScrollViewListener(new HomeScrollViewExtend.ScrollViewListener() {
            @Override
            public void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldx, int oldy) {
                int themeColors = ResourcesUtils.getColor(R.color.themeColor);
                // Splits the theme color into channels for the status bar; for example, 0xFF3366CC
                // gives red 51, green 102 and blue 204.
                int red = (themeColors & 0xff0000) >> 16;
                int green = (themeColors & 0x00ff00) >> 8;
                int blue = (themeColors & 0x0000ff);
                if (y <= 0) {   //设置标题的背景颜色
                    titleRl.setBackgroundDrawable(null);
                    mStatusBarSet.setStatusBarWithScroll(0, red, green, blue);
                } else if (y > 0 && y <= titleRlHeight) { //滑动距离小于标题栏高度时，背景透明度渐变
                    // With a 120 px title bar and y = 60, scale is 0.5 and alpha 127.5, which
                    // reaches the status bar as 127.
                    float scale = (float) y / titleRlHeight;
                    float alpha = (255 * scale);
                    mStatusBarSet.setStatusBarWithScroll((int) alpha, red, green, blue);
                    titleRl.setAlpha(alpha);
                    titleRl.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));

                } else {    //滑动超过标题栏高度时设置普通颜色
                    mStatusBarSet.setStatusBarWithScroll(255, red, green, blue);
                    titleRl.setAlpha(1.0f);
                    titleRl.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));

                }

            }
        });
    }

    /**
     * The host activity must implement StatusBarSet, or this cast throws ClassCastException. The
     * scroll listener uses the stored reference.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mStatusBarSet = (StatusBarSet) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsShowing) {
            loadRefreshData();
            /*Banner滚动*/
            if (mAllowBannerAutoPlay) {
                startAutoPlayBanner();
            }
            // Fetches today's tasks once after returning from a task screen, then clears the flag.
            if (isBackFromTaskMain) {
                isBackFromTaskMain = false;
                mPresenter.getTodayTaskList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        /*Banner停止滚动*/
        if (mAllowBannerAutoPlay) {
            pauseAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        if (StringUtils.isNotEmpty(appErrorInfo.getCause())) {
            ActivityUtils.showCenterShortToast(getContext(), appErrorInfo.getCause());
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * Implemented by the host activity to tint the status bar with an alpha from 0 to 255 and the
     * theme color channels.
     */
    public interface StatusBarSet {
        void setStatusBarWithScroll(int alpha, int red, int green, int blue);
    }
}
