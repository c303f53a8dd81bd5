package com.tappx.ads;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerScratchTest {
    @Test
    public void t() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout f = new FrameLayout(c.get());
        c.get().setContentView(f);
        shadowOf(Looper.getMainLooper()).idle();
        View decor = c.get().getWindow().getDecorView();
        System.out.println("DBG a f=" + f.getWindowVisibility() + " decor=" + decor.getWindowVisibility() + " decorVis=" + decor.getVisibility());
        decor.getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG b f=" + f.getWindowVisibility());
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG c f=" + f.getWindowVisibility());
    }
}
