/*
 * Drives the comment screens against the StubServer. It covers writing a comment with pictures
 * picked through MultiImageSelectorActivity, a failed upload, the paged list of all comments with
 * its count, score and stars, the message view for videos, and an order comment with a rating.
 * Posted comments are checked by reading page 1 back with RequestData.getCommentList.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.Activity_AllComments;
import com.dravevel.android.quanyu.ui.Activity_OrderComment;
import com.dravevel.android.quanyu.ui.Activity_PictureImage_UserComment;
import com.dravevel.android.quanyu.view.WaterRefresh.WaterDropListView;
import com.dravevel.android.quanyu.wanshanqu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTest {
    /**
     * Writes each named file as a 3-byte picture and logs in by storing an open id. It then opens
     * the write screen for id 1 named 梵净山, picks every file and returns the picker's result to
     * that screen.
     */
    private Activity_PictureImage_UserComment writeWithPickedPictures(String... files) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String file : files) Files.write(new File(pictures, file).toPath(), new byte[]{1, 2, 3});
        SpFile.putString(Constant.WECHAT_OPENID, "wx_1");
        Activity_PictureImage_UserComment write = Robolectric.buildActivity(Activity_PictureImage_UserComment.class,
                screen(Activity_PictureImage_UserComment.class, "1", null, "梵净山")).setup().get();
        LinearLayout tiles = write.findViewById(R.id.layout_image);
        // Clicking the first tile starts the picker for a result; the test then runs that picker
        // itself with the same intent.
        tiles.getChildAt(0).findViewById(R.id.imageview).performClick();
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(6, pick.getIntExtra("max_select_count", 0));
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // The picker's root layout holds the confirm Button at index 0 and the choice list at
        // index 1.
        ViewGroup pickerLayout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView choices = (ListView) pickerLayout.getChildAt(1);
        List<View> rows = rows(choices);
        assertEquals(files.length, rows.size());
        // One click per row selects every file in list order.
        for (int i = 0; i < rows.size(); i++) choices.performItemClick(rows.get(i), i, i);
        ((Button) pickerLayout.getChildAt(0)).performClick();
        // Hands the picker's result back as its return, matched by the same request intent.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // There is one tile per picture plus one more, so 2 files give 3 tiles.
        assertEquals(files.length + 1, tiles.getChildCount());
        return write;
    }

    @Test
    public void commentWithPickedPicturesIsUploadedAndListed() throws Exception {
        Activity_PictureImage_UserComment write = writeWithPickedPictures("a.jpg", "b.png");
        LinearLayout tiles = write.findViewById(R.id.layout_image);
        // Removes the first picture; the posted image list ending in b.png shows that this was
        // a.jpg.
        tiles.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(2, tiles.getChildCount());
        ((EditText) write.findViewById(R.id.fragment_main0_tv_customloginphone)).setText("云海很美");
        write.findViewById(R.id.tv_upload).performClick();
        // Waiting for the screen to finish covers both the upload and the post.
        waitFor(write::isFinishing);
        assertEquals("评论提交成功", ShadowToast.getTextOfLatestToast());

        // Reads the comments for id 1 under Constant.SCENERY, although the screen was opened with
        // a null type.
        JSONObject comments = call(a -> RequestData.getCommentList("", "1", Constant.SCENERY, 1, a));
        JSONObject posted = comments.getJSONArray("root").getJSONObject(0);
        assertEquals("云海很美", posted.getString("info"));
        // The stored name is the screen's name with the [景区] prefix in front.
        assertEquals("[景区]梵净山", posted.getString("name"));
        // The uploaded picture is served from the StubServer as a numeric prefix plus its file
        // name.
        assertTrue(posted.getString("imgs").matches("http://127\\.0\\.0\\.1:8686/files/\\d+_b\\.png"));
    }

    @Test
    public void failedUploadSaysSoAndPostsNothingAndTheOnlyPictureCanBeDeleted() throws Exception {
        Activity_PictureImage_UserComment write = writeWithPickedPictures("c.jpg");
        // Stopping the server makes the upload fail.
        server.stop();
        write.findViewById(R.id.tv_upload).performClick();
        waitFor(() -> "上传出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
        LinearLayout tiles = write.findViewById(R.id.layout_image);
        tiles.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(1, tiles.getChildCount());
        // The remaining tile is the add tile, whose delete button stays invisible.
        assertEquals(View.INVISIBLE, tiles.getChildAt(0).findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void allCommentsShowCountStarsScoreAndPageOn() throws InterruptedException {
        // Seeds 12 hotel comments for id 4, each with 4 stars, which makes a page of 10 and a
        // second page of 2.
        addComments(server, "4", Constant.HOTEL, 12, "4");
        Activity_AllComments all = Robolectric.buildActivity(Activity_AllComments.class, screen(Activity_AllComments.class, "4", Constant.HOTEL, null)).setup().get();
        WaterDropListView list = all.findViewById(R.id.lv_scenery);
        // The adapter count includes the list's header and footer rows, hence the extra 2.
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        assertEquals("12人已评论", ((TextView) all.findViewById(R.id.tv_detail_resource_comment_count)).getText().toString());
        assertEquals("4分", ((TextView) all.findViewById(R.id.tv_detail_resource_grade)).getText().toString());
        ViewGroup stars = all.findViewById(R.id.rating_detail_resource_comment);
        assertEquals(5, stars.getChildCount());
        // Four of the five stars are lit, matching the score of 4.
        assertTrue(stars.getChildAt(3).isSelected());
        assertFalse(stars.getChildAt(4).isSelected());
        List<View> rows = rows(list);
        ((ViewGroup) rows.get(rows.size() - 1)).getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getCount() == 12 + 2);
    }

    @Test
    public void videoCommentsAreMessagesWithoutStarsAndNoneSaysSo() throws InterruptedException {
        // Id 9 has no seeded comments.
        Activity_AllComments all = Robolectric.buildActivity(Activity_AllComments.class, screen(Activity_AllComments.class, "9", Constant.VIDEO, null)).setup().get();
        assertEquals("互动留言", ((TextView) all.findViewById(R.id.tv_title_list)).getText().toString());
        assertEquals(View.GONE, all.findViewById(R.id.rating_detail_resource_comment).getVisibility());
        waitFor(() -> "暂无评论".equals(((TextView) all.findViewById(R.id.tv_detail_resource_comment_more)).getText().toString()));
    }

    @Test
    public void orderCommentIsPostedWithItsPrefixAndStars() throws InterruptedException {
        Activity_OrderComment order = Robolectric.buildActivity(Activity_OrderComment.class, screen(Activity_OrderComment.class, "5", Constant.DINING, "万山农家菜")).setup().get();
        assertEquals("在线点评", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("万山农家菜", ((TextView) order.findViewById(R.id.textview_name)).getText().toString());
        ((RatingBar) order.findViewById(R.id.rating_detail_resource_comment)).setRating(4);
        ((EditText) order.findViewById(R.id.exception_et)).setText("好吃");
        // click waits out the 300 ms click filter before submitting.
        click(order.findViewById(R.id.tv_submit));
        // The post is taken as done once RequestData's dialog is no longer showing.
        waitFor(() -> !RequestData.alertDialog.isShowing());
        JSONObject posted = call(a -> RequestData.getCommentList("", "5", Constant.DINING, 1, a)).getJSONArray("root").getJSONObject(0);
        // Only the dining prefix is stored as the name, not the name the screen was opened with.
        assertEquals("[美食]", posted.getString("name"));
        assertEquals("4", posted.getString("star"));
        assertEquals("好吃", posted.getString("info"));
    }
}
