package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.dravevel.android.quanyu.service.MyPollingService;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.TabIndexNewActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.TabMineActivity;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensMainTabsAndAppStartsPolling() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MyPollingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
        assertTrue(main.getCurrentActivity() instanceof TabIndexNewActivity);
        ((RadioButton) main.findViewById(R.id.rb_tabmain_05)).performClick();
        assertEquals(4, main.getTabHost().getCurrentTab());
        assertTrue(main.getCurrentActivity() instanceof TabMineActivity);
    }
}
