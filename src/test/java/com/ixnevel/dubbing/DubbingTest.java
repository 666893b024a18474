package com.ixnevel.dubbing;

import android.support.v4.app.FragmentActivity;

import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.dubbing.ui.DubbingInfoActivity;
import com.ixnevel.dubbing.ui.DubbingListActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;


import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DubbingTest extends AppTestCase {

    @Test
    public void dubbingTabListsTheVideosAndOpensOneWithItsLines() throws Exception {
        logIn("13800000001", "123456");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DubbingFragment()).commitNow();
        settle(500);
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Hello Song") && shown.contains("免费"));
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class, null);
        list.getChildAt(0).performClick();
        launchStarted(DubbingInfoActivity.class);
        // the video and its sound track are fetched before the lines open
        for (int i = 0; i < 50 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
        DubbingListActivity dub = launchStarted(DubbingListActivity.class);
        settle(500);
        shown = texts(dub.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Hello, how are you?") && shown.contains("我很好，谢谢。"));
    }
}
