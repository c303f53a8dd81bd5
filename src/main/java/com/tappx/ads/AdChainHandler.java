/*
 * Walks a request's ParsedAd list one item at a time. start stores the context and request and
 * resets index, and then loadNext hands each item in turn to the subclass's loadItem. Subclasses
 * supply loadItem, onStart and onComplete, and index is the cursor they share with this class.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.logging.Level;

public abstract class AdChainHandler {

  public Context context;
  public int index = 0;
  public AdLoadRequest adRequest;

  public final void start(Context context, AdLoadRequest request) {
    ArrayList<ParsedAd> items = request.ads;
    int size = items.size();
    String message = "{";
    for (int i = 0; i < size; i++) {
      ParsedAd ad = items.get(i);
      message = message + ad.getClass().getSimpleName() + ",";
    }
    message.concat("}");
    this.context = context;
    adRequest = request;
    index = 0;
    loadNext();
  }

  public final void loadNext() {
    // onStart runs on every step, including the last one, which ends in onComplete.
    onStart();
    if (adRequest.ads.size() <= index) {
      onComplete();
      return;
    }
    ParsedAd item = adRequest.ads.get(index);
    index++;
    String message = Base64Decoder.decode("mo5jy7IL/t1GLb3J/P8gjQ") + item.name;
    TappxLog.log(Level.FINE, message, new Object[0]);
    // A false return means the item was not taken, so the next one is tried at once. A true return
    // leaves the chain waiting until something calls loadNext again.
    if (!loadItem(context, item)) {
      loadNext();
    }
  }

  public abstract boolean loadItem(final Context context, final ParsedAd item);

  public abstract void onStart();

  public abstract void onComplete();
}
