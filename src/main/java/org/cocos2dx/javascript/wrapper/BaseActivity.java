/*
 * An activity that stores itself in the static Instance during onCreate, so static helpers can
 * reach the most recently created activity.
 */
package org.cocos2dx.javascript.wrapper;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity; the engine and its GL view are not part of this project.
 */
public class BaseActivity extends Activity {
    public static BaseActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
    }
}
