/*
 * Sets an empty FrameLayout as content, then calls GoogleAdsManager.initialize, whose banner the
 * tests find inside that layout.
 */
package org.zendalio.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        GoogleAdsManager.initialize(this);
    }
}
