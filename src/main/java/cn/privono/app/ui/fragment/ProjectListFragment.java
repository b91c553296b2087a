/*
 * Lists in-progress products grouped under sticky category headers, with a dismissible
 * announcement bar and a floating activity icon above them. Request tasks are made in
 * onArgumentsLoaded, before any view exists; views are wired in onViewReady, and pull-to-refresh
 * reloads products, announcement and icon together. Showing the fragment again reloads the
 * announcement and icon, and both onResume and onHiddenChanged call checkDataRefresh, which
 * refreshes once whenever the login state differs from the one last seen. A dismissed
 * announcement's id is kept in preferences so that announcement stays hidden.
 */
package cn.privono.app.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.BaseActivity;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.BannerBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.view.BannerView;
import cn.privono.app.view.FloatBackGroundRelativeLayout;
import cn.privono.app.view.MoveableImageView;
import cn.privono.app.view.XListView;

import com.privono.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luki.x.task.AsyncResult;
import com.luki.x.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AccountManager;
import unnamed.ActivityLauncher;
import unnamed.ImageLoader2;
import unnamed.PopupTrigger;
import unnamed.PrefsHelper;
import unnamed.ProjectGroupAdapter;
import unnamed.ProjectListAdapter;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.SkinResources;
import unnamed.UserSession;
import cn.privono.app.net.task.ExecResult;

public class ProjectListFragment extends BaseActionbarFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SkinResources.SkinListener {

  private static final PrefsHelper preferences = PrefsHelper.getInstance();
  private StickyListHeadersListView projectListView;
  private XListView xListView;
  private ProjectGroupAdapter projectAdapter;

  /**
   * categoryData serves every product load after the first; topCategoryData, built with an extra
   * true flag, serves only the first.
   */
  private RequestTask<List<ProjectCategoryBean>> categoryData;
  private RequestTask<List<ProjectCategoryBean>> topCategoryData;

  private BannerView bannerView;
  private RequestTask<List<BannerBean>> bannerData;
  /**
   * Login state seen at the last check, compared in checkDataRefresh to detect a login or logout.
   */
  private boolean lastSettingFlag;
  private boolean needRefresh;

  private RequestTask<ActivityPopupDetail> activityPopupData;


  private LinearLayout topProjectLayout;
  private TextView topContentView;
  private ImageView closeTopButton;

  private RequestTask<ActivityPopupDetail> announcementData;
  /**
   * Id of the announcement last received, -1 until one arrives; written to preferences when the
   * bar is closed.
   */
  private int announcementId = -1;
  private String announcementExt;

  private FloatBackGroundRelativeLayout floatBackgroundLayout;
  private MoveableImageView moveIconView;
  private RequestTask<ActivityPopupDetail> floatPopupData;
  /**
   * Last icon detail that had an image, kept so a tap on the icon can run its action.
   */
  private ActivityPopupDetail floatPopupDetail;
  /**
   * Picks topCategoryData for the first product request; cleared as soon as that request is
   * issued.
   */
  private boolean firstLoad = true;


  @Override
  protected void onArgumentsLoaded(Bundle arguments) {
    super.onArgumentsLoaded(arguments);
    topCategoryData = new RequestTask<>(context, true);
    categoryData = new RequestTask<>(context);
    bannerData = new RequestTask<>(context);
    this.lastSettingFlag = UserSession.isLoggedIn();
    activityPopupData = new RequestTask<>(context);
    announcementData = new RequestTask<>(context);
    // Starts the popup flow through PopupTrigger with its own task as soon as arguments load,
    // before any view exists.
    PopupTrigger.show(activity, 2, activityPopupData);
    floatPopupData = new RequestTask<>(context);
  }

  @Override
  protected void onShow2() {
    setLeftVisible(false);
  }


  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_project_list, container, false);
  }

  @Override
  protected void onViewReady(View contentView) {
    floatBackgroundLayout = (FloatBackGroundRelativeLayout) contentView.findViewById(R.id.mov_icon_re);
    moveIconView = (MoveableImageView) contentView.findViewById(R.id.move_icon);
    moveIconView.setOnClickListener(this);
    projectAdapter = new ProjectGroupAdapter(getActivity());

    projectListView = (StickyListHeadersListView) contentView.findViewById(R.id.project_list);

    projectListView.setVerticalFadingEdgeEnabled(false);
    projectListView.setVerticalScrollBarEnabled(false);
    projectListView.setOnItemClickListener(this);
    projectListView.setOnItemLongClickListener(this);
    // Pull-to-refresh lives on the inner XListView, and onItemClick converts positions against it.
    xListView = projectListView.getXListView();
    xListView.setBackgroundColor(getResources().getColor(R.color.tab_top_bg));
    xListView.setPullDownEnable(true);
    xListView.setPullRefreshEnable(true);

    topProjectLayout = (LinearLayout) contentView.findViewById(R.id.top_project);
    topContentView = (TextView) contentView.findViewById(R.id.tv_top_content);
    closeTopButton = (ImageView) contentView.findViewById(R.id.iv_close_right);

    topProjectLayout.setOnClickListener(this);
    closeTopButton.setOnClickListener(this);

    projectListView.setXListViewListener(new XListView.XListViewListener() {
      @Override
      public void onRefresh() {
        // 下拉刷新
        StatisticBean.onEvent("26","3");
        // One pull reloads products, the announcement and the floating icon, then marks refreshing
        // in the account state and, if it is running, in MainActivity; showing this fragment again
        // resets both to false.
        loadData();
        loadAnnouncement();
        loadFloatIcon();
        AccountManager.getInstance().getRefreshState().setRefreshing(true);

        MainActivity mainActivity = (MainActivity) StoneApp.getActivityByName(MainActivity.class.getSimpleName());
        if (mainActivity!=null){
          mainActivity.setProjectRefreshing(true);
        }
      }

      @Override
      public void onLoadMore() {

      }
    });

    bannerView = new BannerView(context);
    bannerView.setZoomSize(0.5625f);
    projectListView.setAdapter(projectAdapter);

    onSkinChanged();
  }


  private void initActionBar() {
    View statusbar = findView(R.id.actionbar_virtual_statusbar);
    View actionbar = findView(R.id.actionbar_virtual_actionbar);
    TextView title = (TextView) actionbar.findViewById(R.id.bar_title);
    View action = actionbar.findViewById(R.id.bar_right_layout);
    View back = actionbar.findViewById(R.id.bar_left);
    title.setText("理财产品");
    action.setVisibility(View.GONE);
    back.setVisibility(View.GONE);
    BaseActivity baseActivity = (BaseActivity) getActivity();

    // From API 19 the status bar placeholder takes the activity's status bar height, below that it
    // collapses to 0, while the bar under it always gets navigationBarHeight.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {     //这里是sdk19，4.4
      statusbar.getLayoutParams().height = baseActivity.statusBarHeight;
      actionbar.getLayoutParams().height = baseActivity.navigationBarHeight;
    } else {
      statusbar.getLayoutParams().height = 0;
      actionbar.getLayoutParams().height = baseActivity.navigationBarHeight;
    }
  }

  private void loadFloatIcon() {
    // Skipped until onArgumentsLoaded has created the task.
    if (floatPopupData == null) {
      return;
    }
    ServerApi.getActivityIcon(floatPopupData, new RequestTask.SimpleCallback<ActivityPopupDetail>() {
      @Override
      public void onSuccess(ActivityPopupDetail result) {
        // The icon is shown only when the reply has an image; otherwise, and on failure, the whole
        // floating layout is hidden.
        if (result != null && !TextUtils.isEmpty(result.image)) {
          floatBackgroundLayout.setVisibility(View.VISIBLE);
          ImageLoader2.with(context).load(result.image).placeholder(R.drawable.move_image).into(moveIconView);
          floatPopupDetail = result;
        } else {
          floatBackgroundLayout.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFailure(int errorNo, String strMsg) {
        floatBackgroundLayout.setVisibility(View.GONE);
      }
    });
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Converts the list position to a data position; a negative result means the row holds no
    // project, so the click is ignored.
    position = WidgetUtils.getDataPosition(xListView, position);
    if (position < 0)
      return;

    ProjectBean project = projectAdapter.getProject(position);
    // Opens the project with source flag 'p', then logs the click with the project id.
    ActivityLauncher.openProject(context, project, 'p');

    StatisticBean.onEvent("27","1",project.id);
  }


  @Override
  protected void loadData() {
    ServerApi.getBannerList(bannerData, 4, new RequestTask.SimpleCallback<List<BannerBean>>() {
      @Override
      public void onSuccess(List<BannerBean> result) {
      }

      @Override
      public void onFailure(int errorNo, String strMsg) {
      }
    });
    // The first call uses topCategoryData and every later one categoryData; firstLoad is cleared
    // synchronously below, before any reply arrives.
    ServerApi.getInProgressProjects(firstLoad ? topCategoryData : categoryData,
      new RequestTask.SimpleCallback<List<ProjectCategoryBean>>() {
        @Override
        public void handleResult(AsyncResult<ExecResult<List<ProjectCategoryBean>>> result) {
          super.handleResult(result);
          // Closes the pull-to-refresh header after the base class has handled the result.
          xListView.stopRefresh();
        }

        @Override
        public void onSuccess(List<ProjectCategoryBean> result) {
          handleCategories(result);
        }

        public void handleCategories(List<ProjectCategoryBean> categories) {
          // Flattens every category into one project list tagged with its category's orientation,
          // id and group index, then hands the list plus the emptied categories to the adapter as
          // headers.
          List<ProjectBean> projects = new ArrayList<>();
          long minId = Integer.MAX_VALUE;
          // group counts every category, empty ones included, so a project's group equals its
          // category's index in topList; for categories [empty, B, C], B's projects get 1 and C's
          // get 2.
          int group = 0;
          for (ProjectCategoryBean category : categories) {
            if (category.spList == null || category.spList.isEmpty()) {
              group++;
              continue;
            }
            for (ProjectBean project : category.spList) {
              project.orientation = category.orientation;
              projects.add(project);
              project.group = group;
              project.categoryId = category.categoryId;
              // Placeholder beans are dropped from the list and never affect minId.
              if (ProjectListAdapter.isPlaceholderBean(project)) {
                projects.remove(project);
                continue;
              }
              // minId is the smallest id among projects with status below 3; for ids 12 (status
              // 1), 9 (status 4) and 15 (status 2) it ends at 12.
              if (project.id < minId && project.status < 3) {
                minId = project.id;
              }
            }
            group++;
          }
          // StoneApp.minProjectId is overwritten only when some project qualified.
          if (minId != Integer.MAX_VALUE) {
            StoneApp.minProjectId = minId;
          }
          ProjectCategoryBean[] topList = categories.toArray(new ProjectCategoryBean[categories
            .size()]);
          // spList is nulled on the received category beans themselves, so afterwards the
          // categories carry only header data.
          for (int i = 0; i < topList.length; i++) {
            topList[i].spList = null;
          }
          projectAdapter.setData(projects, topList);
        }
      });
    firstLoad = false;
  }

  private void loadAnnouncement() {
    if (announcementData == null) {
      return;
    }
    ServerApi.getAnnouncement(announcementData, new RequestTask.SimpleCallback<ActivityPopupDetail>() {
      @Override
      public void onSuccess(ActivityPopupDetail result) {
        // The stored id is the one dismissed with the close button, or -1 when nothing was
        // dismissed.
        int id = preferences.get("announcement_id", Integer.valueOf(-1));

        // Title, id and ext are kept even when the bar stays hidden, so the close and tap handlers
        // act on the latest announcement.
        topContentView.setText(result.title);
        announcementId = result.id;
        announcementExt = result.ext;

        // An announcement whose id matches the dismissed one stays hidden; a new id shows the bar
        // again.
        if (result.id == id) {
          topProjectLayout.setVisibility(View.GONE);
        } else {
          topProjectLayout.setVisibility(View.VISIBLE);
        }

      }

      @Override
      public void onFailure(int errorNo, String strMsg) {
        topProjectLayout.setVisibility(View.GONE);
      }
    });
  }


  @Override
  public void onResume() {
    super.onResume();
    checkDataRefresh();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Events before the view exists are ignored, since bannerView and the other views are set only
    // in onViewReady.
    if (!isViewCreated())
      return;
    super.onHiddenChanged(hidden);
    if (hidden) {
      bannerView.stopAutoPlay();
    } else {

      // Becoming visible clears the refreshing flags set by a pull, restarts the banner and
      // reloads the announcement and icon before checking whether a login change needs a refresh.
      MainActivity mainActivity = (MainActivity) StoneApp.getActivityByName(MainActivity.class.getSimpleName());
      if (mainActivity!=null){
        mainActivity.setProjectRefreshing(false);
      }

      AccountManager.getInstance().getRefreshState().setRefreshing(false);


      bannerView.startAutoPlay();
      loadAnnouncement();// 显示活动公告
      loadFloatIcon();
      checkDataRefresh();
    }
  }

  private void checkDataRefresh() {
    // A login or logout since the last check, for example lastSettingFlag false while now logged
    // in, sets needRefresh; the flag is cleared before refresh() so each change refreshes once.
    if (lastSettingFlag != UserSession.isLoggedIn()) {
      lastSettingFlag = UserSession.isLoggedIn();
      needRefresh = true;
    }
    if (needRefresh) {
      needRefresh = false;
      refresh();
    }
  }


  @Override
  protected String getTitle() {
    return "理财";
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The adapter exists only after onViewReady has run, hence the null check.
    if (projectAdapter != null) {
      projectAdapter.release();
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Logs the long press and returns false, leaving it unconsumed.
    StatisticBean.onEvent("27","2");
    return false;
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_close_right://公告关闭
        // Stores this announcement's id so loadAnnouncement keeps the bar hidden until a different
        // id arrives.
        topProjectLayout.setVisibility(View.GONE);
        preferences.put("announcement_id", Integer.valueOf(announcementId));
        break;
      case R.id.top_project://公告内容点击
        try {
          // ext is parsed as JSON into ActionTools and its url opened with a fixed title; a null
          // or malformed ext, or a null parse result, ends in the catch with nothing opened.
          com.google.gson.Gson gson = new Gson();
          ActionTools actionTools = gson.fromJson(announcementExt, new TypeToken<ActionTools>() {
          }.getType());
          ActivityLauncher.startWebPageWithTitle(context, actionTools.url,"公告");
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case R.id.move_icon:
        // The icon's action runs only after a successful icon load whose ext is non-empty.
        if (floatPopupDetail != null && !TextUtils.isEmpty(floatPopupDetail.ext)) {
          ActionTools.toAction(floatPopupDetail.action, floatPopupDetail.ext).doAction();
        }
        break;
    }
  }

  @Override
  public void onSkinChanged() {

  }
}
