package com.tappx.ads;

public enum ObstructionPurpose {
    // Must stay first: OmidSessionTracker maps ordinal 0 to the OMID close purpose.
    CLOSE_BUTTON
}
