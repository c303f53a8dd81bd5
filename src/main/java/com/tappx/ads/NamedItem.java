/*
 * Serializable item keyed by a string, with a fixed priority that defaults to 1 and mutable
 * enabled and closed flags. eventType is transient, so it is not serialized.
 */
package com.tappx.ads;

import java.io.Serializable;

public class NamedItem implements Serializable
{
    public final int priority;
    public final String key;
    public boolean enabled;
    public boolean closed;
    public transient AdEventType eventType;
    
    public NamedItem(final String key) {
        this(key, 1);
    }
    
    public NamedItem(final String key, final int priority) {
        this.priority = priority;
        this.key = key;
    }
}
