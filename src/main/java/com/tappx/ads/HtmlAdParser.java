package com.tappx.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Fills an HTML ad from the bid's extensions: scb for the common fields, scp (absent for banners)
 * for how an interstitial presents it: its countdown, its two overlay steps (the close image and
 * the spinner) with their close rules, and the actions sent on a click.
 */
public final class HtmlAdParser {

    public static void parseHtml(PlacementRequest ad, Object unused, JSONObject serverExt) throws JSONException {
        AdDataParser.parseBase(ad, null, serverExt);
    }

    public static void parseHtmlConfig(PlacementRequest ad, JSONObject clientExt) throws JSONException {
        if (clientExt == null) {
            return;
        }
        ad.autoPlay = clientExt.optBoolean("autoplay", false);
        ad.muted = clientExt.optBoolean("muted", false);
        ad.skippable = clientExt.optBoolean("skippable", false);
        ad.skipOffset = clientExt.optInt("skip_offset", 0);
        ad.placementType = clientExt.optInt("placement_type", 0);
        ad.orientation = clientExt.optInt("orientation", 0);
        HtmlAdConfig config = new HtmlAdConfig();
        config.countdown = parseCountdown(clientExt.optJSONObject("countdown"));
        config.clickUrl = clientExt.optString("click_url", null);
        config.storeLink = clientExt.optString("store_link", null);
        config.primaryStep = parseStep(clientExt.optJSONObject("primary_step"));
        config.secondaryStep = parseStep(clientExt.optJSONObject("secondary_step"));
        config.actionSet = parseActionSet(clientExt.optJSONObject("action_set"));
        ad.config = config;
    }

    /** One overlay step; its actions are ActionType names, tried in order when it is used. */
    public static AdStep parseStep(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        AdStep step = new AdStep();
        step.visible = json.optBoolean("visible", true);
        step.hexColor = json.optString("color", null);
        step.horizontalPosition = json.optInt("horizontal", 0);
        step.verticalPosition = json.optInt("vertical", 0);
        step.showDelaySeconds = json.optInt("show_delay", 0);
        step.hideDelaySeconds = json.optInt("hide_delay", 0);
        JSONObject close = json.optJSONObject("close");
        if (close != null) {
            step.closeConfig = new CloseConfig();
            step.closeConfig.enabled = close.optBoolean("enabled", true);
            step.closeConfig.limit = close.optInt("limit", 0);
            step.closeConfig.actionSet = parseActionSet(close.optJSONObject("action_set"));
        }
        JSONArray actions = json.optJSONArray("actions");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            step.actions.add(ActionType.valueOf(actions.getString(i).toUpperCase(Locale.ROOT)));
        }
        return step;
    }

    /** Tracking actions, read as AdDataParser reads one, sent as the mode says (see ActionSet). */
    public static ActionSet parseActionSet(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ActionSet set = new ActionSet();
        set.mode = json.optInt("mode", 1);
        JSONArray actions = json.optJSONArray("actions");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            set.actions.add(AdDataParser.parseAction(actions.getJSONObject(i)));
        }
        return set;
    }

    /** Text may be left out: RewardMacros then puts the default "[MACROTIME]" text in. */
    public static CountdownConfig parseCountdown(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        CountdownConfig countdown = new CountdownConfig();
        countdown.enabled = json.optBoolean("enabled", true);
        countdown.seconds = json.getInt("seconds");
        countdown.text = json.optString("text", null);
        countdown.hexColor = json.optString("color", null);
        countdown.showAfterSeconds = json.optInt("show_after", 0);
        countdown.hideAfterSeconds = json.optInt("hide_after", 0);
        countdown.verticalPosition = json.optInt("vertical", 0);
        countdown.horizontalPosition = json.optInt("horizontal", 0);
        return countdown;
    }
}
