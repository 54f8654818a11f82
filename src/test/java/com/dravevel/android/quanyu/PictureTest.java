/*
 * Robolectric tests for the picture wall, a scenery's picture screen and its comment list, each
 * built on a PullDownView. list() and more() reach that view's ListView and its trailing load-more
 * footer. Each test seeds the test server's data, builds a screen and waits for the asynchronous
 * loads. It then checks row counts, footer texts, toasts and the intents that taps start. Liking
 * and writing comments depend on the stored openid, so the tests set it only after checking the
 * not-logged-in toast.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.Activity_PictureImageComment;
import com.dravevel.android.quanyu.ui.Activity_PictureImage_UserComment;
import com.dravevel.android.quanyu.ui.Activity_WSQ_Picture;
import com.dravevel.android.quanyu.ui.Activity_WSQ_Pictures;
import com.dravevel.android.quanyu.ui.ShareActivity;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.wanshanqu.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PictureTest extends AppTest {
    /**
     * Every screen here hosts its list inside the pulldownview, so rows are read through
     * getListView().
     */
    private static ListView list(android.app.Activity activity) {
        return ((PullDownView) activity.findViewById(R.id.pulldownview)).getListView();
    }

    /** the pull view's own footer, the load-more control */
    private static TextView more(android.app.Activity activity) {
        PullDownView pull = activity.findViewById(R.id.pulldownview);
        // Taking the last child relies on the footer being the pull view's final child.
        return (TextView) pull.getChildAt(pull.getChildCount() - 1);
    }

    @Test
    public void wallShowsSceneriesTwoToARowPagesOnAndOpensATile() throws InterruptedException {
        addScenery(server, 12);
        Activity_WSQ_Picture wall = Robolectric.buildActivity(Activity_WSQ_Picture.class).setup().get();
        ListView list = list(wall);
        // Waiting on the count, not just on the adapter, lets the whole first page arrive: five
        // rows of two tiles.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, more(wall).getVisibility());
        click(more(wall));
        // After a load-more tap, the pull view's first child is hidden.
        assertEquals(View.GONE, ((PullDownView) wall.findViewById(R.id.pulldownview)).getChildAt(0).getVisibility());
        // The list holds eight tile rows plus one end row. Row 7's right cell is invisible below,
        // so the wall holds an odd number of tiles, fifteen, and its last row is half filled.
        waitFor(() -> list.getAdapter().getCount() == 8 + 1);
        // The load-more footer is gone and the last row carries the end-of-list text, so no
        // further page is offered.
        assertEquals(View.GONE, more(wall).getVisibility());
        List<View> rows = rows(list);
        assertEquals("已全部加载", text(rows.get(rows.size() - 1)));
        assertEquals(View.INVISIBLE, rows.get(7).findViewById(R.id.item_right).getVisibility());

        // The right tile of the first row is the second scenery, so its name and id "2" go into
        // the opened screen's extras.
        rows.get(0).findViewById(R.id.item_right).performClick();
        Intent opened = shadowOf(wall).getNextStartedActivity();
        assertEquals(Activity_WSQ_Pictures.class.getName(), opened.getComponent().getClassName());
        assertEquals("朱砂古镇", opened.getStringExtra("name"));
        assertEquals("2", opened.getStringExtra("id"));
    }

    @Test
    public void wallShowsNoDataFooterWhenEmptyAndToastsWhenServerIsDown() throws InterruptedException {
        // With no resources, the list gets a single footer carrying the no-data text instead of
        // any rows.
        server.data.getJSONArray("resources").clear();
        ListView list = list(Robolectric.buildActivity(Activity_WSQ_Picture.class).setup().get());
        waitFor(() -> list.getFooterViewsCount() == 1);
        assertEquals("暂无数据", text(rows(list).get(0)));

        // From here on every request fails, and each screen must toast the connection error once
        // on load.
        server.stop();
        for (Class<? extends android.app.Activity> screen : List.of(Activity_WSQ_Picture.class, Activity_WSQ_Pictures.class)) {
            // Resetting lets the toast counts below start from zero for each screen.
            ShadowToast.reset();
            android.app.Activity down = Robolectric.buildActivity(screen, screen(screen, "1", null, "梵净山")).setup().get();
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
            ((PullDownView.OnPullDownListener) down).onRefresh();
            // The onRefresh() call above goes through the pull listener that both screens
            // implement and issues a second request. That request must toast again and leave
            // exactly one footer rather than adding a second.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(1, list(down).getFooterViewsCount());
        }
    }

    @Test
    public void sceneryPicturesCountLikeShareAndComment() throws InterruptedException {
        // Two comments are stored for scenery 1 before the screen loads, so the comment count
        // starts at 2.
        addComments(server, "1", Constant.SCENERY, 2, "5");
        ActivityController<Activity_WSQ_Pictures> controller = Robolectric.buildActivity(Activity_WSQ_Pictures.class,
                screen(Activity_WSQ_Pictures.class, "1", null, "梵净山")).setup();
        Activity_WSQ_Pictures pictures = controller.get();
        TextView like = pictures.findViewById(R.id.text_like);
        // The like count reaching 0 marks the detail as loaded before anything is tapped.
        waitFor(() -> "点赞(0)".equals(like.getText().toString()));
        waitFor(() -> "评论(2)".equals(((TextView) pictures.findViewById(R.id.text_comment)).getText().toString()));
        // three own pictures and the two that the comments uploaded, two to a row
        assertEquals(3, list(pictures).getAdapter().getCount() - list(pictures).getFooterViewsCount());

        // Without an openid the like is refused with the login toast. With one, it succeeds once
        // and raises the count to 1, and a second like is refused as a repeat.
        click(like);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        SpFile.putString(Constant.WECHAT_OPENID, "wx_1");
        click(like);
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞(1)", like.getText().toString());
        click(like);
        waitFor(() -> "已经点赞过了".equals(ShadowToast.getTextOfLatestToast()));

        // Share hands the scenery's title, image path, type, id and the start of its description
        // to ShareActivity.
        click(pictures.findViewById(R.id.text_share));
        Intent share = shadowOf(pictures).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("梵净山", share.getStringExtra("title"));
        assertEquals("/files/fanjingshan.jpg", share.getStringExtra("imageUrl"));
        assertEquals(Constant.SCENERY, share.getStringExtra("type"));
        assertEquals("1", share.getStringExtra("id"));
        assertTrue(share.getStringExtra("content").startsWith("武陵山脉"));

        click(pictures.findViewById(R.id.text_comment));
        Intent comment = shadowOf(pictures).getNextStartedActivity();
        assertEquals(Activity_PictureImageComment.class.getName(), comment.getComponent().getClassName());
        assertEquals("梵净山", comment.getStringExtra("name"));

        // A third comment is added on the server. The static refresh flag is set before pause and
        // resume so that the resumed screen reloads and shows 评论(3).
        addComments(server, "1", Constant.SCENERY, 1, "5");
        IApplication.ISREFRESHPICTUREWALL = true;
        controller.pause().resume();
        waitFor(() -> "评论(3)".equals(((TextView) pictures.findViewById(R.id.text_comment)).getText().toString()));
    }

    @Test
    public void sceneryWithoutLogoCannotBeShared() throws InterruptedException {
        SpFile.putString(Constant.WECHAT_OPENID, "wx_1");
        Activity_WSQ_Pictures pictures = Robolectric.buildActivity(Activity_WSQ_Pictures.class,
                screen(Activity_WSQ_Pictures.class, "3", null, "九丰农业博览园")).setup().get();
        // Waiting for the like count ensures the detail has loaded before share is tapped, so the
        // refusal toast reflects this scenery's data.
        waitFor(() -> "点赞(0)".equals(((TextView) pictures.findViewById(R.id.text_like)).getText().toString()));
        click(pictures.findViewById(R.id.text_share));
        waitFor(() -> "该景区暂时无法分享".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sceneryCommentsPageOnWithTheirPicturesAndOpenWriting() throws InterruptedException {
        // Twelve comments: the first page shows ten rows, each with one picture in item_images.
        // Load-more then brings the remaining two plus one end row, giving 12 + 1.
        addComments(server, "1", Constant.SCENERY, 12, "4");
        Activity_PictureImageComment comments = Robolectric.buildActivity(Activity_PictureImageComment.class,
                screen(Activity_PictureImageComment.class, "1", null, "梵净山")).setup().get();
        ListView list = list(comments);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(1, ((android.view.ViewGroup) rows(list).get(0).findViewById(R.id.item_images)).getChildCount());
        click(more(comments));
        waitFor(() -> list.getAdapter().getCount() == 12 + 1);

        // Writing a comment needs the openid. Once it is set, the tap opens the writing screen
        // with the scenery id.
        click(comments.findViewById(R.id.text_comment));
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        SpFile.putString(Constant.WECHAT_OPENID, "wx_1");
        click(comments.findViewById(R.id.text_comment));
        Intent write = shadowOf(comments).getNextStartedActivity();
        assertEquals(Activity_PictureImage_UserComment.class.getName(), write.getComponent().getClassName());
        assertEquals("1", write.getStringExtra("id"));
    }
}
