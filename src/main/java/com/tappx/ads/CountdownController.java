package com.tappx.ads;

public final class CountdownController
{
    public final CloseView host;
    
    public CountdownController(final CloseView host) {
        this.host = host;
    }
    
    /**
     * A positive n shows the number with the label disabled. Zero or below clears the text and
     * enables the label.
     */
    public final void updateCountdown(final int n) {
        final boolean b = n <= 0;
        this.host.setCloseVisible(true);
        this.host.label.setText((CharSequence)(b ? null : String.valueOf(n)));
        this.host.label.setEnabled(b);
    }
}
