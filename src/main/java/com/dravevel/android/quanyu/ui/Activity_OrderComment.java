/*
 * Lets the user rate and write a text comment on one destination or resource. The id, type and
 * display name arrive as intent extras read in onCreate. Submitting sends the text, a whole-number
 * rating and a bracketed type label through RequestData.updateComment. On success the screen
 * closes; on failure a toast is shown and the screen stays open.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单评论
 */
@ContentView(R.layout.activity_ordercomment)
public class Activity_OrderComment extends BaseActivity {
    @ViewInject(R.id.exception_et)
    private EditText exception_et;//评论内容
    private String id;//目的地或则资源的id
    private String type;//是目的地还是资源类型
    @ViewInject(R.id.rating_detail_resource_comment)
    private RatingBar rating_detail_resource_comment;
    @ViewInject(R.id.textview_name)
    private TextView textview_name;//title的name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id and type stay null if the launching intent lacks these extras. Both are passed
        // unchanged into the request, and type is also given to getTitleComment.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        init();
    }

    @Event(R.id.tv_submit)
    private void onSubmit(View v) {
        uploadComment();
    }

    public void init() {
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ibRight.setVisibility(View.INVISIBLE);
        setTitle("在线点评");
        textview_name.setText(getIntent().getStringExtra("name"));
    }

    public void uploadComment() {
        // The float rating is truncated, not rounded, before it is sent as text, so 3.5 stars goes
        // out as "3" and 0.5 as "0".
        RequestData.updateComment(id, type, exception_et.getText().toString(), (int) rating_detail_resource_comment.getRating() + "", getTitleComment(type), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ShowToast.showText("评论提交成功");
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.showText("评论提交失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the loading dialog is hidden on either
                // path.
                ShowDialog.hideLoadingDialog();
            }
        });
    }

    /**
     * Maps the type to a bracketed label that is sent with the comment. Any type other than the
     * three known constants gives an empty string, and type must not be null because equals is
     * called on it.
     */
    public String getTitleComment(String type) {
        String title = "";
        if (type.equals(Constant.SCENERY)) {
            title = "[景区]";
        } else if (type.equals(Constant.HOTEL)) {
            title = "[酒店]";
        } else if (type.equals(Constant.DINING)) {
            title = "[美食]";
        }
        return title;
    }
}
