/*
 * Tests that starting BaseActivity under Robolectric fills both static Instance fields, and that
 * AppConfig reports this build's app name and channel.
 */
package org.cocos2dx.javascript.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.cocos2dx.javascript.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launchesBaseActivityWithTheAppsConfig() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertSame(activity, BaseActivity.Instance);
        // Robolectric creates the application before the activity, so BaseApplication.onCreate has
        // already run.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.Instance);
        assertEquals("Card Game", AppConfig.appName());
        assertEquals("official", AppConfig.channel());
    }
}
