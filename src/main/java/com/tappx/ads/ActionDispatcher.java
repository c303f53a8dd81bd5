package com.tappx.ads;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

public final class ActionDispatcher
{
    public final AdAdapter host;
    public CloseHandler callbacks;
    public HtmlAdConfig config;
    public final SparseArray pendingSlots;
    public final SparseIntArray shownCounts;
    
    public ActionDispatcher(final AdAdapter host) {
        this.pendingSlots = new SparseArray();
        this.shownCounts = new SparseIntArray();
        this.host = host;
    }
    
    /**
     * A null list closes the activity at once. Otherwise actions are tried in order until one
     * succeeds, and if none does, the activity is closed.
     */
    public final void dispatchActions(final ArrayList list) {
        if (list == null) {
            this.callbacks.closeActivity();
            return;
        }
        for (final Object item : list) {
            final int ordinal = ((ActionType) item).ordinal();
            boolean b2 = true;
            // A click opens clickUrl in the background when present, or else tries the store link.
            // With neither, it fails and the next action is tried.
            if (ordinal == 2) {
                final BannerLayout display = this.callbacks.host;
                final HtmlAdConfig currentAd = display.config;
                if (currentAd != null && currentAd.clickUrl != null) {
                    final Context context = display.context.getContext();
                    MainThread.executeTask(new UrlOpenTask(context), new String[] { currentAd.clickUrl });
                }
                else if (currentAd != null && currentAd.storeLink != null) {
                    final Context context = display.context.getContext();
                    b2 = StoreLauncher.launch(context, currentAd.storeLink);
                }
                else {
                    b2 = false;
                }
            }
            else if (ordinal == 3) {
                // Closing counts as success, so dispatch stops here.
                this.callbacks.closeActivity();
            }
            else if (ordinal == 4) {
                b2 = this.callbacks.dismissIfPossible();
            }
            else {
                b2 = false;
            }
            if (b2) {
                return;
            }
        }
        this.callbacks.closeActivity();
    }
    
    /**
     * n selects the step: 1 is primary, 2 is secondary, and any other value returns false. Every
     * call that reaches the counter is counted, even one the limit refuses.
     */
    public final boolean canShow(final int n) {
        AdStep step = null;
        if (this.config != null) {
            switch (n) {
                case 1: {
                    step = this.config.primaryStep;
                    break;
                }
                case 2: {
                    step = this.config.secondaryStep;
                    break;
                }
            }
        }
        final CloseConfig closeConfig = (step != null) ? step.closeConfig : null;
        if (closeConfig == null || !closeConfig.enabled) {
            return false;
        }
        final int value = this.shownCounts.get(n);
        this.shownCounts.put(n, value + 1);
        // With a limit of 2, the calls seeing value 0 and 1 pass, and the third returns false.
        if (closeConfig.limit <= value) {
            return false;
        }
        final ActionSet actionSet = closeConfig.actionSet;
        if (actionSet == null) {
            return true;
        }
        final int mode = actionSet.mode;
        // Actions are sent on every call in mode 1, only on the first call in mode 2, and on the
        // first two in mode 3. They are never sent in mode 4 or any other mode.
        if (mode != 4 && (((mode == 2 && value <= 0) || (mode == 3 && value <= 1)) ? 1 : ((mode == 1) ? 1 : 0)) != 0 && !actionSet.actions.isEmpty()) {
            for (final Object action : actionSet.actions) {
                this.host.dispatch((AdMeta) action);
            }
        }
        return true;
    }
}
