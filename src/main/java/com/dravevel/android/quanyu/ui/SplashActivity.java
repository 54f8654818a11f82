/*
 * The launch screen opens TabMainActivity and then closes itself.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开主页面
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, TabMainActivity.class));
        // Finishing here keeps the launch screen out of the back stack.
        finish();
    }
}
