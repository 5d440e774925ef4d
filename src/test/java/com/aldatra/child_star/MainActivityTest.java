package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {
    @Test
    public void launcherStartsOnHomeWithFourTabs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = start(MainActivity.class, launch);
        assertEquals("首页", main.home.getText().toString());
        assertEquals("关注", main.attention.getText().toString());
        assertEquals("消息", main.message.getText().toString());
        assertEquals("我的", main.mine.getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.home)).isChecked());
        assertEquals(0, main.pager.getCurrentItem());
    }
}
