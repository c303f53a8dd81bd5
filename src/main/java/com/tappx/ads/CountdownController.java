package com.tappx.ads;

public final class CountdownController
{
    public final CloseView host;
    
    public CountdownController(final CloseView host) {
        this.host = host;
    }
    
    /**
     * A positive secondsLeft shows the number with the label disabled. Zero or below clears the
     * text and enables the label.
     */
    public final void updateCountdown(final int secondsLeft) {
        final boolean finished = secondsLeft <= 0;
        this.host.setCloseVisible(true);
        this.host.label.setText(finished ? null : String.valueOf(secondsLeft));
        this.host.label.setEnabled(finished);
    }
}
