/*
 * Parses a URL string off the main thread, then opens it with an ACTION_VIEW intent on the main
 * thread. doInBackground only turns the first argument into a Uri. onPostExecute drops null and
 * about: URIs and launches the rest when some activity can handle them.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class UrlOpenTask extends AsyncTask<String, Void, Uri> {

  @NonNull public final Context context;

  public UrlOpenTask(@NonNull Context context) {
    this.context = context;
  }

  @Nullable
  @Override
  public final Uri doInBackground(@NonNull String... uris) {
    // Only the first string is used; a null one yields no Uri, and nothing is opened.
    String uri = uris[0];
    if (uri == null) {
      return null;
    }

    return Uri.parse(uri);
  }

  @Override
  public final void onPostExecute(@Nullable Uri uri) {
    if (uri == null) {
      return;
    }

    // about: pages such as about:blank are ignored.
    if ("about".equalsIgnoreCase(uri.getScheme())) {
      return;
    }

    String scheme = uri.getScheme();
    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // The intent is started only if something resolves it. A context that is not an Activity
      // needs FLAG_ACTIVITY_NEW_TASK to start it.
      if (ScreenUtils.isIntentResolvable(context, intent)) {
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
          startActivitySafely(context, intent);
        } catch (ActivityNotFoundException ignored) {
          // here just in case of ActivityNotFound Exception
        }
      }
    } else {
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      if (ScreenUtils.isIntentResolvable(context, intent)) {
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
          startActivitySafely(context, intent);
        } catch (ActivityNotFoundException ignored) {
          // here just in case of ActivityNotFound Exception
        }
      }
    }
  }

  /**
   * Logs a debug line, ignores a null intent, reports the intent as an ad click and starts it;
   * launch exceptions reach the caller.
   */
  public static void startActivitySafely(@NonNull Context context, @Nullable Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }

    BrandSafetyUtils.detectAdClick(intent, "com.tappx");
    context.startActivity(intent);
  }
}
