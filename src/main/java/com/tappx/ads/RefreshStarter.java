package com.tappx.ads;

/**
 * Fetches the SDK's configuration (the bid-report sampling rules) once the SDK is up; the answer
 * lands in rules.
 */
public final class RefreshStarter {
    public final EventSender sender;
    public final RulesProvider rules;

    public RefreshStarter(EventSender sender, RulesProvider rules) {
        this.sender = sender;
        this.rules = rules;
    }

    public void start() {
        sender.enqueue(new GzipRequest(new AdConfigJson(), rules, rules));
    }
}
