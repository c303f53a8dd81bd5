package com.tappx.ads;

import java.util.HashSet;

/**
 * The requests on the wire; lock tasks itself to use it.
 */
public final class RunningRequests {
    public final HashSet<RequestTask> tasks = new HashSet<>();
}
