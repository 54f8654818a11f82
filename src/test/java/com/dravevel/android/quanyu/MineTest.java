/*
 * Opens the Mine tab inside TabMainActivity and checks the profile header and where each menu item
 * leads, both logged out and logged in, plus the hiding of the alarm item. Login is set up by
 * storing WeChat values in SpFile before the tab is built. Each click is read back as the next
 * activity the application started.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.Activity_WSQ_Picture;
import com.dravevel.android.quanyu.ui.CommentActivity;
import com.dravevel.android.quanyu.ui.InformationActivity;
import com.dravevel.android.quanyu.ui.LoginActivity;
import com.dravevel.android.quanyu.ui.MineInformActivity;
import com.dravevel.android.quanyu.ui.MineOrderActivity;
import com.dravevel.android.quanyu.ui.MinePoliceActivity;
import com.dravevel.android.quanyu.ui.RobotActivity;
import com.dravevel.android.quanyu.ui.ShareCollActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.TabMineActivity;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MineTest extends AppTest {
    private static TabMineActivity mine() {
        SpFile.putString("isFirstCome", "1");
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_tabmain_05)).performClick();
        return (TabMineActivity) main.getCurrentActivity();
    }

    /** clicks the item and returns the activity it opened */
    private static Intent open(TabMineActivity mine, int id) throws InterruptedException {
        click(mine.findViewById(id));
        // Taking the intent consumes it, so each call sees only the intent that its own click
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsLoginPromptAndItemsAskForLogin() throws InterruptedException {
        TabMineActivity mine = mine();
        assertEquals("点击登录", ((TextView) mine.findViewById(R.id.iv_mine_name)).getText().toString());
        assertEquals(R.mipmap.default_my_portrait, shadowOf(((ImageView) mine.findViewById(R.id.iv_mine_portrait)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_mine_item_notice).getVisibility());
        // When logged out, each of these eleven items leads to LoginActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.fl_mine_inform, R.id.iv_mine_portrait, R.id.tv_mine_menu_comment, R.id.tv_mine_menu_robot,
                R.id.tv_mine_menu_coll, R.id.tv_mine_menu_share, R.id.ll_mine_item_team, R.id.ll_mine_item_ticket,
                R.id.ll_mine_item_hotel, R.id.ll_mine_item_notice, R.id.ll_mine_item_gift}) {
            assertOpens(LoginActivity.class, open(mine, id));
        }
        // The picture item opens without a login.
        assertOpens(Activity_WSQ_Picture.class, open(mine, R.id.ll_mine_item_picture));
    }

    @Test
    public void loggedInShowsNicknameAndOpensEachItemWithItsExtras() throws InterruptedException {
        // A stored user info JSON and open id count as logged in, and the nickname then replaces
        // the login prompt.
        SpFile.putString(Constant.WECHAT_USERINFO, "{\"nickname\":\"小万\",\"headimgurl\":\"\"}");
        SpFile.putString(Constant.WECHAT_OPENID, "wx_1");
        TabMineActivity mine = mine();
        assertEquals("小万", ((TextView) mine.findViewById(R.id.iv_mine_name)).getText().toString());
        assertOpens(InformationActivity.class, open(mine, R.id.fl_mine_inform));
        assertOpens(MineInformActivity.class, open(mine, R.id.iv_mine_portrait));
        assertOpens(CommentActivity.class, open(mine, R.id.tv_mine_menu_comment));
        assertOpens(RobotActivity.class, open(mine, R.id.tv_mine_menu_robot));
        assertOpens(MinePoliceActivity.class, open(mine, R.id.ll_mine_item_notice));
        // Each pair is an item id and the type extra it must put on the intent.
        int[][] typed = {{R.id.tv_mine_menu_coll, 2}, {R.id.tv_mine_menu_share, 1}};
        for (int[] item : typed) {
            Intent intent = open(mine, item[0]);
            assertOpens(ShareCollActivity.class, intent);
            assertEquals(item[1], intent.getIntExtra("type", 0));
        }
        // The order items share one activity and differ only by type: hotel 1, ticket 2, team 3,
        // gift 6.
        int[][] orders = {{R.id.ll_mine_item_hotel, 1}, {R.id.ll_mine_item_ticket, 2}, {R.id.ll_mine_item_team, 3}, {R.id.ll_mine_item_gift, 6}};
        for (int[] item : orders) {
            Intent intent = open(mine, item[0]);
            assertOpens(MineOrderActivity.class, intent);
            assertEquals(item[1], intent.getIntExtra("type", 0));
        }
    }

    @Test
    public void alarmItemHiddenWhenPoliceUrlIsHash() {
        // POLICEURL is static, so it is saved here and restored in finally to keep later tests on
        // the real value.
        String url = Constant.POLICEURL;
        Constant.POLICEURL = "#";
        try {
            assertEquals(View.GONE, mine().findViewById(R.id.ll_mine_item_notice).getVisibility());
        } finally {
            Constant.POLICEURL = url;
        }
    }
}
