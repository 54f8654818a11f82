/*
 * A screen that adds nothing of its own to BaseActivity.
 */
package com.dravevel.android.quanyu.ui;

import com.dravevel.android.quanyu.base.BaseActivity;

public class RobotActivity extends BaseActivity {
}
