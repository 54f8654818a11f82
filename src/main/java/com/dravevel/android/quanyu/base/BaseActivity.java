/*
 * Base class for the app's screens. On create it fills the @ViewInject title-bar fields through
 * xUtils, then records itself as the current activity and adds itself to the application's list
 * that exit closes. Resume marks it current again. On destroy it closes the shared loading dialog
 * of RequestData if this screen owns it.
 */
package com.dravevel.android.quanyu.base;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BaseActivity extends Activity {
    /**
     * Filled by the injection in onCreate; tvTitle may stay null, and setTitle allows for that.
     */
    @ViewInject(R.id.tv_title)
    protected TextView tvTitle;
    @ViewInject(R.id.ib_left)
    protected ImageButton ibLeft;
    @ViewInject(R.id.ib_right)
    protected ImageButton ibRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Utils.href2Page starts new screens from mActivity, so that field must point to a live
        // screen.
        IApplication.mActivity = this;
        IApplication.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume sets it again, so coming back to this screen with the back key makes it current
        // once more.
        IApplication.mActivity = this;
    }

    @Override
    protected void onDestroy() {
        // 加载框建在本页面上时随页面关闭，下次请求在当前页面上重建
        if (RequestData.alertDialog != null && ((ContextWrapper) RequestData.alertDialog.getContext()).getBaseContext() == this) {
            RequestData.alertDialog.dismiss();
            RequestData.alertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    /**
     * Uses ibLeft and ibRight without a null check, so call it only on screens whose layout has
     * both buttons.
     */
    public void initTitle(boolean showLeft, String title, boolean showRight) {
        // INVISIBLE hides the buttons but keeps their space in the bar.
        ibLeft.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        ibRight.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
        setTitle(title);
    }

    public void goToOtherClass(Class<?> cls) {
        goToOtherClass(new Intent(this, cls));
    }

    public void goToOtherClass(Intent intent) {
        startActivity(intent);
    }
}
