package com.tappx.ads;

import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.Random;

/**
 * Entry animations by AdSettings.position id: 1 none, 2 from right, 3 from left, 4 from left with
 * bounce, 5 from right with bounce, 6 one of 2-5 at random.
 */
public final class SlideAnimations {
    public static final Random random = new Random();

    public static TranslateAnimation create(int position) {
        // nextInt(4) returns 0 to 3, so the random choice lands on 2, 3, 4 or 5 and never on 1 or
        // 6.
        if (position == 6) {
            position = 2 + random.nextInt(4);
        }
        float fromX;
        if (position == 2 || position == 5) {
            fromX = 1f;
        } else if (position == 3 || position == 4) {
            fromX = -1f;
        } else {
            // Id 1 and any unknown id return null, so callers must accept no animation.
            return null;
        }
        // X offsets are fractions of the parent's width: fromX 1 starts the view one full parent
        // width to the right, -1 one width to the left, and both end at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(500L);
        // Ids 4 and 5 add a bounce as the view settles; 2 and 3 slide at the default pace.
        if (position == 4 || position == 5) {
            animation.setInterpolator(new BounceInterpolator());
        }
        return animation;
    }
}
