/*
 * Drives how an ad's close or skip is handled. showInterstitialFlow and showRewardedFlow first try
 * a counted, configured step through executeStep. Then, while an ad is still playing, they may ask
 * the user to confirm leaving. Last, they run the step's action list through executeActions, which
 * tries the actions in order against the controller's state and stops at the first one handled. If
 * no action is handled, or there is nothing to run, the controller shows the next item. adConfig
 * and controller must be set before either flow runs.
 */
package com.tappx.ads;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

public final class AdSequencer {
    public EventInfo adConfig;
    public final AdAdapter host;
    /**
     * Number of executeStep calls per step id, kept for the sequencer's whole life. SparseIntArray
     * returns 0 for ids it has never seen.
     */
    public final SparseIntArray stepCounts = new SparseIntArray();
    public final SparseArray<Object> callbacks = new SparseArray<>();
    public AdPlayer controller;

    public AdSequencer(AdAdapter adAdapter) {
        this.host = adAdapter;
    }

    public final void showInterstitialFlow() {
        // When step 2 is enabled and within its limit, a successful advance to the pending state
        // ends the flow. executeStep counts the call even if tryAdvance then fails.
        if (executeStep(2) && controller.state.tryAdvance(controller.state.pending, false)) {
            return;
        }
        boolean confirming = false;
        // Handed to the confirm dialog so the step runs only after the user confirms. When no
        // dialog is shown, it runs right away below.
        Runnable onConfirmed = this::runInterstitialStep;
        AdState state = controller.state;
        // Confirmation is only considered while the player is playing and the ad has not
        // completed.
        if (state.player.isPlaying() && !state.isCompleted()) {
            ExitConfirmDialog confirmation = state.exitConfirmation;
            // the prompt is only shown when all of its texts are set
            if (!TextUtils.isEmpty(confirmation.message) && !TextUtils.isEmpty(confirmation.positiveLabel) && !TextUtils.isEmpty(confirmation.negativeLabel)) {
                confirming = controller.state.exitConfirmation.showConfirmDialog(onConfirmed);
            }
        }
        if (!confirming) {
            runInterstitialStep();
        }
    }

    public final void runInterstitialStep() {
        if (adConfig == null) {
            controller.showNext();
            return;
        }

        AdStep stepTwo = adConfig.stepTwo;
        if (stepTwo == null) {
            controller.showNext();
            return;
        }
        executeActions(stepTwo.actions);
    }

    public final void executeActions(ArrayList actions) {
        if (actions == null) {
            controller.showNext();
            return;
        }
        int size = actions.size();
        for (int i = 0; i < size; i++) {
            Object action = actions.get(i);
            // Actions branch on their ActionType ordinal, so reordering the enum's constants
            // changes the branch each action takes. Ordinals above 4 count as not handled.
            int actionIndex = ((ActionType) action).ordinal();
            boolean handled;
            if (actionIndex == 0) {
                handled = this.controller.state.tryStep(3);
            } else if (actionIndex == 1) {
                // Tries step 3 first and falls back to advance() only when that fails.
                handled = this.controller.state.tryStep(3) || this.controller.state.advance();
            } else if (actionIndex == 2) {
                handled = this.controller.state.tryStep(4);
            } else if (actionIndex == 3) {
                this.controller.showNext();
                handled = true;
            } else if (actionIndex == 4) {
                AdState state = this.controller.state;
                // On success, finishPending is also set on the state.
                handled = state.tryAdvance(state.pending, false);
                if (handled) {
                    this.controller.state.finishPending = true;
                }
            } else {
                handled = false;
            }
            if (handled) {
                return;
            }
        }
        // Reached only when every action went unhandled or the list was empty.
        this.controller.showNext();
    }

    public final boolean executeStep(int stepId) {
        CloseConfig cfg = resolveConfig(stepId);

        if (cfg == null || !cfg.enabled) {
            return false;
        }
        // Counts default to 0 and are bumped before the limit check, so every call counts. With
        // limit 2, calls 1 and 2 pass and call 3 fails.
        int count = this.stepCounts.get(stepId);
        this.stepCounts.put(stepId, count + 1);

        if (count >= cfg.limit) {
            return false;
        }

        ActionSet actions = cfg.actionSet;
        if (actions != null) {
            int type = actions.mode;
            // type 1 always fires, 2 only on the first pass, 3 on the first two passes, 4 never
            boolean eligible = (type == 2 && count <= 0) || (type == 3 && count <= 1) || type == 1;

            // The mode and the list's contents only decide whether AdMeta items go to
            // host.dispatch. Once the limit check passes, the method returns true either way.
            if (type != 4 && eligible && !actions.actions.isEmpty()) {
                for (Object meta : actions.actions) {
                    host.dispatch((AdMeta) meta);
                }
            }
        }
        return true;
    }

    /**
     * Maps step ids 1 to 3 onto the matching AdStep of adConfig. Any other id, a missing config or
     * a missing step yields null, which executeStep treats as disabled.
     */
    private CloseConfig resolveConfig(int stepId) {
        AdStep step = null;
        EventInfo adItem = this.adConfig;
        if (adItem != null) {
            if (stepId == 1) {
                step = adItem.stepOne;
            } else if (stepId == 2) {
                step = adItem.stepTwo;
            } else if (stepId == 3) {
                step = adItem.stepThree;
            }
        }
        if (step == null) {
            return null;
        }
        return step.closeConfig;
    }

    public final void showRewardedFlow() {
        // Same sequence as the interstitial flow, but counted under step id 3 and finishing with
        // runRewardedStep.
        if (executeStep(3) && controller.state.tryAdvance(controller.state.pending, false)) {
            return;
        }
        boolean confirming = false;
        Runnable onConfirmed = this::runRewardedStep;
        AdState state = controller.state;
        if (state.player.isPlaying() && !state.isCompleted()) {
            ExitConfirmDialog confirmation = state.exitConfirmation;
            // the prompt is only shown when all of its texts are set
            if (!TextUtils.isEmpty(confirmation.message) && !TextUtils.isEmpty(confirmation.positiveLabel) && !TextUtils.isEmpty(confirmation.negativeLabel)) {
                confirming = controller.state.exitConfirmation.showConfirmDialog(onConfirmed);
            }
        }
        if (!confirming) {
            runRewardedStep();
        }
    }

    public final void runRewardedStep() {
        // Unlike runInterstitialStep, a null adConfig returns without calling showNext, so the
        // controller does not move on.
        if (adConfig == null) {
            return;
        }
        AdStep stepThree = adConfig.stepThree;
        if (stepThree == null) {
            controller.showNext();
        } else {
            executeActions(stepThree.actions);
        }
    }
}
