/*
 * Checks the PullDownView lists of the goods and video screens against the StubServer. Goods are
 * shown with the no-data footer; videos are paged, and a failed load is tried again; a pull-down
 * reloads only when dragged far enough. The footer is read as the PullDownView's last child, and
 * the extra rows show up as adapter count beyond the data.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravevel.android.quanyu.ui.Actiity_goods;
import com.dravevel.android.quanyu.ui.Activity_Video;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.wanshanqu.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class ListTest extends AppTest {
    /**
     * Adds 10 videos after the 2 the server holds by default, which makes 12, so paging takes two
     * pages.
     */
    private static void addVideos(StubServer server) {
        for (int i = 0; i < 10; i++)
            server.data.getJSONArray("videos").add(JSON.parseObject("{\"title\":\"视频" + i + "\",\"thumb\":\"\",\"url\":\"\",\"typename\":\"风光\",\"mp4Url\":\"\"}"));
    }

    @Test
    public void goodsListedWithNoMoreFooterAndBack() throws InterruptedException {
        Actiity_goods goods = Robolectric.buildActivity(Actiity_goods.class).setup().get();
        assertEquals("商品", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
        PullDownView pull = goods.findViewById(R.id.pulldownview);
        ListView list = pull.getListView();
        waitFor(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        assertEquals("朱砂手串", ((TextView) rows.get(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("¥88", ((TextView) rows.get(1).findViewById(R.id.item_info)).getText().toString());
        assertEquals("没有更多数据了", text(pull.getChildAt(pull.getChildCount() - 1)));
        goods.findViewById(R.id.ib_left).performClick();
        assertTrue(goods.isFinishing());
    }

    @Test
    public void videosPageOnThenSayAllLoaded() throws Exception {
        addVideos(server);
        Activity_Video video = Robolectric.buildActivity(Activity_Video.class).setup().get();
        assertEquals("影音体验", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        PullDownView pull = video.findViewById(R.id.ac_videoPlay);
        ListView list = pull.getListView();
        // The first page shows 10 rows and no extra row yet.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("梵净山云海", ((TextView) rows(list).get(0).findViewById(R.id.item_name)).getText().toString());
        TextView more = (TextView) pull.getChildAt(pull.getChildCount() - 1);
        assertEquals(View.VISIBLE, more.getVisibility());
        // a failed load-more asks for the same page next time
        server.stop();
        more.performClick();
        // more() sets the text to 加载中…, so seeing 点击加载更多 again means the failed load was closed
        // and loadingMore was cleared.
        waitFor(() -> "点击加载更多".equals(more.getText().toString()));
        // A new server starts from default data again, so the 10 videos are added once more.
        server = new StubServer(8686);
        addVideos(server);
        more.performClick();
        // Shows 12 videos plus one extra row reading 已全部加载, while the footer itself is hidden.
        waitFor(() -> list.getAdapter().getCount() == 12 + 1);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals("已全部加载", text(rows(list).get(12)));
        // The hidden footer cannot be clicked, so onMore is called directly.
        video.onMore();
        waitFor(() -> "加载完毕".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pullingDownTheListRefreshesIt() throws InterruptedException {
        Activity_Video video = Robolectric.buildActivity(Activity_Video.class).setup().get();
        ListView list = ((PullDownView) video.findViewById(R.id.ac_videoPlay)).getListView();
        // Two default videos plus the extra row.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        server.data.getJSONArray("videos").remove(0);
        // A 10 px drag stays under the pull distance, so no refresh runs and the count does not
        // change.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 20, 0));
        // Sleeps and idles so that a refresh, had one started, would land before the check.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2 + 1, list.getAdapter().getCount());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 190 px drag passes the distance, and the reload then shows the one video left.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 200, 0));
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
    }
}
