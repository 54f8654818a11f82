/*
 * Shows the "mine" tab: the user's nickname and round avatar, plus a set of menu entries that open
 * other screens. On every resume, initUserInfo reloads the WeChat user info JSON from SpFile,
 * falls back to a login prompt and the default image, and hides the alarm entry when
 * Constant.POLICEURL is empty or "#". Clicks reach one handler through the xUtils @Event
 * annotation. All entries except the picture wall first check for a stored WeChat open id and send
 * the user to LoginActivity when it is absent. Several entries reuse ShareCollActivity or
 * MineOrderActivity, with a "type" int choosing the content.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideCircleTransform;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_mine)
public class TabMineActivity extends BaseActivity {
    @ViewInject(R.id.iv_mine_portrait)
    private ImageView ivMineImg;
    @ViewInject(R.id.iv_mine_name)
    private TextView tvMineName;
    @ViewInject(R.id.ll_mine_item_notice)
    private LinearLayout ll_mine_item_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Last loaded avatar URL and nickname, refreshed on each call to initUserInfo.
     */
    String url;
    String name;


    /**
     * 从sp中获取 微信用户名和图片
     */
    public void initUserInfo() {
        // Stored as a JSON string, of which only the "nickname" and "headimgurl" keys are read.
        String wxMine = SpFile.getString(Constant.WECHAT_USERINFO);
        if (Utils.isnotNull(wxMine)) {
            JSONObject jsonObject = JSONObject.parseObject(wxMine);
            name = jsonObject.getString("nickname");
            url = jsonObject.getString("headimgurl");
        } else {
            // 未登录状态
            name = "点击登录";
            // With an empty URL the view relies on the default portrait, which is set as both
            // placeholder and error image below.
            url = "";

        }
        tvMineName.setText(name);
        // The circle transform crops the avatar round; the default portrait shows while loading
        // and when loading fails.
        Glide.with(this).load(url).error(R.mipmap.default_my_portrait).placeholder(R.mipmap.default_my_portrait).transform(new GlideCircleTransform(this)).into(ivMineImg);
        // 判断是否显示一键报警
        if (Utils.isnotNull(Constant.POLICEURL)) {
            // A value of "#" marks the alarm entry as disabled; any other non-empty URL leaves the
            // entry as it is.
            if (Constant.POLICEURL.equals("#")) {
                ll_mine_item_notice.setVisibility(View.GONE);
            }
        } else {
            ll_mine_item_notice.setVisibility(View.GONE);
        }
    }

    /**
     * Every id listed here is routed to this one handler by xUtils, so a new clickable entry needs
     * its id added to this list as well as a case below.
     */
    @Event(value = {R.id.fl_mine_inform, R.id.iv_mine_portrait, R.id.tv_mine_menu_comment, R.id.tv_mine_menu_robot, R.id.tv_mine_menu_coll, R.id.tv_mine_menu_share, R.id.ll_mine_item_team, R.id.ll_mine_item_picture, R.id.ll_mine_item_ticket, R.id.ll_mine_item_hotel, R.id.ll_mine_item_notice, R.id.ll_mine_item_gift})
    private void onClick(View v) {
        // Gated cases read WECHAT_OPENID from SpFile at click time, so a login made elsewhere
        // applies without reloading this screen.
        switch (v.getId()) {
            case R.id.fl_mine_inform:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    // Gated entries open LoginActivity while no open id is stored.
                    goToOtherClass(LoginActivity.class);
                } else {
                    Log.e("消息");
                    goToOtherClass(InformationActivity.class);
                }
                break;
            case R.id.iv_mine_portrait:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    goToOtherClass(MineInformActivity.class);
                }
                break;
            case R.id.tv_mine_menu_robot:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    Utils.href2Page(RobotActivity.class);
                }
                break;
            case R.id.tv_mine_menu_comment:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    Utils.href2Page(CommentActivity.class);
                }
                break;
            case R.id.tv_mine_menu_coll:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    // ShareCollActivity receives type 2 here and type 1 for the share entry, so
                    // one screen serves both lists.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    Utils.href2Page(ShareCollActivity.class, bundle);
                }
                break;
            case R.id.tv_mine_menu_share:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    Utils.href2Page(ShareCollActivity.class, bundle);
                }
                break;
            case R.id.ll_mine_item_hotel:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    // MineOrderActivity gets its type from the tapped row: 1 for hotel, 2 for
                    // ticket, 6 for gift and 3 for team.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    Utils.href2Page(MineOrderActivity.class, bundle);
                }
                break;
            case R.id.ll_mine_item_ticket:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    Utils.href2Page(MineOrderActivity.class, bundle);
                }
                break;
            case R.id.ll_mine_item_gift:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    Utils.href2Page(MineOrderActivity.class, bundle);
                }
                break;
            case R.id.ll_mine_item_team:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    Utils.href2Page(MineOrderActivity.class, bundle);
                }
                break;
            case R.id.ll_mine_item_notice:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    goToOtherClass(LoginActivity.class);
                }else {
                    Log.e("一键报警");
                    goToOtherClass(MinePoliceActivity.class);
                }
                break;
            // The picture entry is the only one opened without the open id check.
            case R.id.ll_mine_item_picture:
                Log.e("文化墙");
                goToOtherClass(Activity_WSQ_Picture.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        // initUserInfo runs after super.onResume on every resume, so the name, avatar and alarm
        // entry reflect changes made on other screens, such as a login.
        Log.e("TabMineInformOnresume");
        super.onResume();
        initUserInfo();
    }
}
