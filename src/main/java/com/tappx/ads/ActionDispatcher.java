/*
 * Runs close actions and limits how often close steps fire for an HTML ad. dispatchActions walks a
 * list of ActionType values and stops at the first one it handles; if none is handled, it closes
 * the activity through callbacks. canShow looks up a step in config and counts each call per step
 * number in shownCounts. When the step is allowed, canShow sends that step's AdMeta actions to
 * host. callbacks and config are set from outside after construction.
 */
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
    
    public final void dispatchActions(final ArrayList list) {
        // A null list closes the activity at once. An empty list also reaches closeActivity, after
        // the loop.
        if (list == null) {
            this.callbacks.closeActivity();
            return;
        }
        for (final Object item : list) {
            final int ordinal = ((ActionType) item).ordinal();
            boolean handled = true;
            // Ordinal 2 opens the ad. A clickUrl is passed to a UrlOpenTask through
            // MainThread.executeTask and always counts as handled. Otherwise a storeLink counts as
            // handled only if StoreLauncher.launch reports success. With neither link, the action
            // is not handled.
            if (ordinal == 2) {
                final BannerLayout layout = this.callbacks.host;
                final HtmlAdConfig currentAd = layout.config;
                if (currentAd != null && currentAd.clickUrl != null) {
                    final Context context = layout.container.getContext();
                    MainThread.executeTask(new UrlOpenTask(context), new String[] { currentAd.clickUrl });
                }
                else if (currentAd != null && currentAd.storeLink != null) {
                    final Context context = layout.container.getContext();
                    handled = StoreLauncher.launch(context, currentAd.storeLink);
                }
                else {
                    handled = false;
                }
            }
            else if (ordinal == 3) {
                this.callbacks.closeActivity();
            }
            else if (ordinal == 4) {
                handled = this.callbacks.dismissIfPossible();
            }
            else {
                handled = false;
            }
            // The first handled action ends the method, so the closeActivity call after the loop
            // runs only when no action in the list was handled.
            if (handled) {
                return;
            }
        }
        this.callbacks.closeActivity();
    }
    
    /**
     * stepNumber selects the step: 1 is primary, 2 is secondary, and any other value returns
     * false. Every call that reaches the counter is counted, even one the limit refuses.
     */
    public final boolean canShow(final int stepNumber) {
        AdStep step = null;
        if (this.config != null) {
            switch (stepNumber) {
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
        final int count = this.shownCounts.get(stepNumber);
        this.shownCounts.put(stepNumber, count + 1);
        // With a limit of 2, the calls seeing count 0 and 1 pass, and the third returns false.
        if (closeConfig.limit <= count) {
            return false;
        }
        final ActionSet actionSet = closeConfig.actionSet;
        if (actionSet == null) {
            return true;
        }
        final int mode = actionSet.mode;
        // Mode 1 dispatches on every allowed call, mode 2 only on the first (count 0), and mode 3
        // on the first two (count 0 or 1). Mode 4 and any other mode never dispatch, and an empty
        // action list dispatches nothing, though true is still returned.
        if (mode != 4 && (((mode == 2 && count <= 0) || (mode == 3 && count <= 1)) ? 1 : ((mode == 1) ? 1 : 0)) != 0 && !actionSet.actions.isEmpty()) {
            for (final AdMeta action : actionSet.actions) {
                this.host.dispatch(action);
            }
        }
        return true;
    }
}
