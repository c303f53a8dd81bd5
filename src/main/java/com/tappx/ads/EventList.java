/*
 * Serializable holder for a list of EventInfo. The no-argument constructor starts empty; the other
 * keeps the given list itself without copying.
 */
package com.tappx.ads;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public final class EventList implements Serializable {

  public final ArrayList<EventInfo> items;

  public EventList() {
    this.items = new ArrayList<>();
  }

  public EventList(@NonNull ArrayList<EventInfo> items) {
    this.items = items;
  }
}
