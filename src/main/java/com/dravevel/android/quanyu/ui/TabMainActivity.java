/*
 * Hosts the app's five-tab main screen: a hidden TabHost holds one child activity per tab, and a
 * RadioGroup picks the shown tab by mapping each button id to a tab index. onCreate registers this
 * instance in IApplication's static slots, injects views through xUtils, builds the tabs, then
 * runs a first-launch check backed by SpFile. Which search activity fills tab index 2 depends on
 * the stored "mapSearchType" setting. Back presses are caught for a two-press exit unless
 * isCommentVisible has been set through its setter.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.hellodaemon.IntentWrapper;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_tab_main)
public class TabMainActivity extends TabActivity implements TabHost.OnTabChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Public static so other code can switch tabs; it is only assigned in initview, so it stays
     * null until this activity's onCreate has run.
     */
    public static TabHost tabHost;
    @ViewInject(R.id.rg_tabmain)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.rb_tabmain_03)
    RadioButton rb_tabmain_03;
    /**
     * Overwritten in checkIsFirst with the stored flag, where "1" means the first-launch step has
     * already run.
     */
    private String isFirstCome = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IApplication.mTabActivity = this;
        // Injection must happen before initview, which calls a method on mRadioGroup; moving it
        // later would dereference a null field.
        x.view().inject(this);
        IApplication.mActivity = this;
        IApplication.addActivity(this);
        getTabHost().setOnTabChangedListener(this);
        initview();
        checkIsFirst();
    }

    /**
     * Time in ms of the last back press that only showed the exit hint; starting at 0 puts the
     * first press in the hint branch.
     */
    long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down action is handled, so one physical press is counted once.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the comment flag is set, back goes through normal dispatch and does not count
            // toward exiting.
            if (isCommentVisible) {
                return super.dispatchKeyEvent(event);
            }
            // Example: a press at t=10000 shows the hint and stores 10000; a press at 11500 (gap
            // 1500, not over 2000) calls IApplication.exit(), while one at 12500 shows the hint
            // again and resets the time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ShowToast.showText("再按一次退出!");
                exitTime = System.currentTimeMillis();
            } else {
                IApplication.exit();
            }
            // Returning true consumes the event, so default back handling does not finish the
            // activity.
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    private void initview() {
        mRadioGroup.setOnCheckedChangeListener(this);
        tabHost = getTabHost();
        // Only one of the two search variants is created; these instances serve only as a source
        // of getClass() in settingTab.
        ScenerySearchActivity searchActivity = null;
        ScenerySearchActivity2 searchActivity2 = null;
        /* INDEX */
        TabIndexNewActivity indexActivity = new TabIndexNewActivity();
        /* 玩乐 */
        TabPlayActivity playActivity = new TabPlayActivity();
        /* 搜索 */
        if (SpFile.getString("mapSearchType").equals("1")) {
            searchActivity2 = new ScenerySearchActivity2();
        } else {
            searchActivity = new ScenerySearchActivity();
        }
        /* 附近 */
        TabNearActivity nearActivity = new TabNearActivity();
        /* ME */
        TabMineActivity mineActivity = new TabMineActivity();
        /* 首页 */
        settingTab(this, tabHost, indexActivity, "TAB01");
        // The order of these calls fixes tab indices 0 to 4, which onCheckedChanged relies on;
        // reordering them changes which tab each radio button opens.
        settingTab(this, tabHost, playActivity, "TAB02");
        // Must take the same branch as the check above, or a null activity reaches settingTab and
        // getClass() fails.
        if (SpFile.getString("mapSearchType").equals("1")) {
            settingTab(this, tabHost, searchActivity2, "TAB03");
        } else {
            settingTab(this, tabHost, searchActivity, "TAB03");
        }
        settingTab(this, tabHost, nearActivity, "TAB04");
        settingTab(this, tabHost, mineActivity, "TAB05");


    }

    /**
     * Builds a tab whose content is an Intent for the given activity's class, so the TabHost
     * starts its own instance; the passed object is not shown. The id is also used as the
     * indicator text.
     */
    private void settingTab(Context context, TabHost tabHost, Activity activity, String id) {
        Intent intent = new Intent(context, activity.getClass());
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(id).setIndicator(id).setContent(intent);
        tabHost.addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button to the tab index set by the addTab order in initview; any other
        // id is ignored.
        switch (checkedId) {
            case R.id.rb_tabmain_01:
                tabHost.setCurrentTab(0);
                break;
            case R.id.rb_tabmain_02:
                tabHost.setCurrentTab(1);
                break;
            case R.id.rb_tabmain_03:
                tabHost.setCurrentTab(2);
                break;
            case R.id.rb_tabmain_04:
                tabHost.setCurrentTab(3);
                break;
            case R.id.rb_tabmain_05:
                tabHost.setCurrentTab(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points IApplication.mActivity back at this instance on every resume, matching the
        // assignment in onCreate.
        IApplication.mActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public boolean isCommentVisible() {
        return isCommentVisible;
    }

    public void setIsCommentVisible(boolean isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
    }

    /**
     * Read by dispatchKeyEvent and changed through setIsCommentVisible.
     */
    boolean isCommentVisible = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//重写调用横竖屏
        super.onConfigurationChanged(newConfig);
        LogUtil.e("dd");

    }

    /**
     * Hides the third radio button, so its tab can no longer be picked from the bar.
     */
    public void isShowVideo() {
        rb_tabmain_03.setVisibility(View.GONE);
    }

    public void checkIsFirst() {
        isFirstCome = SpFile.getString("isFirstCome");
        // Any stored value other than "1", including a missing one, counts as a first launch.
        if (Utils.isnotNull(isFirstCome) && isFirstCome.equals("1")) {

        } else {
            // The flag is written before the whitelist prompt, so later launches skip the prompt.
            SpFile.putString("isFirstCome", "1");


            // Passes a reason text with the whitelist request, describing the service that should
            // keep running.
            IntentWrapper.whiteListMatters(this, "轨迹跟踪服务的持续运行");
        }
    }
}
