/*
 * Checks the app's start-up path and main tab screen under Robolectric. The application starts the
 * polling service, and the splash hands over to TabMainActivity and finishes. Each of
 * TabMainActivity's five radio buttons then switches its tab host to a fixed activity. Further
 * cases cover the saved mapSearchType choosing the third tab's activity, the first-start dialog,
 * and the two-press back exit.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.service.MyPollingService;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity2;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.TabIndexNewActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.TabMineActivity;
import com.dravevel.android.quanyu.ui.TabNearActivity;
import com.dravevel.android.quanyu.ui.TabPlayActivity;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
    private static TabMainActivity main() {
        return Robolectric.buildActivity(TabMainActivity.class).setup().get();
    }

    @Test
    public void launcherOpensMainTabsAndAppStartsPolling() {
        // No activity has been built yet in this test, so the recorded service start has to come
        // from the application itself.
        assertEquals(MyPollingService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
        assertTrue(main.getCurrentActivity() instanceof TabIndexNewActivity);
        Class<?>[] tabs = {TabIndexNewActivity.class, TabPlayActivity.class, ScenerySearchActivity.class, TabNearActivity.class, TabMineActivity.class};
        int[] buttons = {R.id.rb_tabmain_01, R.id.rb_tabmain_02, R.id.rb_tabmain_03, R.id.rb_tabmain_04, R.id.rb_tabmain_05};
        // Clicks run from the last button to the first, so every click, the first tab's included,
        // moves away from the tab already shown instead of re-clicking it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            ((RadioButton) main.findViewById(buttons[i])).performClick();
            assertEquals(i, main.getTabHost().getCurrentTab());
            assertSame(tabs[i], main.getCurrentActivity().getClass());
        }
    }

    @Test
    public void thirdTabFollowsMapSearchTypeAndCanBeHidden() {
        // The value is saved before the activity is built, and with mapSearchType 1 the third
        // button must open ScenerySearchActivity2 rather than ScenerySearchActivity.
        SpFile.putString("mapSearchType", "1");
        TabMainActivity main = main();
        ((RadioButton) main.findViewById(R.id.rb_tabmain_03)).performClick();
        assertSame(ScenerySearchActivity2.class, main.getCurrentActivity().getClass());
        // After isShowVideo is called directly, the third tab's button must be gone.
        main.isShowVideo();
        assertEquals(View.GONE, main.findViewById(R.id.rb_tabmain_03).getVisibility());
    }

    @Test
    public void whitelistPromptShowsOnFirstStartOnly() {
        main();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();
        main();
        // The second build must show no dialog of its own, so the latest dialog is still the one
        // dismissed above.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        TabMainActivity main = main();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the work the first key press left on the main looper before the toast text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press is sent straight after the first and must finish the activity instead
        // of warning again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
