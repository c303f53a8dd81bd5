package com.tappx.ads;

/**
 * What a close button does. The order is read through ordinal(): do not reorder.
 */
public enum ActionType {
    SKIP,
    SKIP_OR_NEXT,
    CLICK,
    CLOSE,
    TAP
}
