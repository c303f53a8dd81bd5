/*
 * Reads the device advertising ID and limit-ad-tracking flag through reflection on the Google Play
 * services AdvertisingIdClient, with no compile-time dependency on it. getAdvertisingInfo walks
 * class hierarchies to find each method and packs the results into an AdvertisingInfo.
 */
package com.tappx.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AdvertisingIdFetcher {

  public final Context context;
  public final ResponseStore store;

  public AdvertisingIdFetcher(@NonNull Context context) {
    this.context = context;
    this.store = new ResponseStore(AdConstants.MAX_TIMEOUT_MS);
  }

  @NonNull
  public final AdvertisingInfo getAdvertisingInfo()
      throws ClassNotFoundException,
          IllegalAccessException,
          NoSuchMethodException,
          InvocationTargetException {
    Object[] args = {context};
    Class<?>[] parameterTypes = new Class[] {Context.class};

    String id = null;
    boolean limitAdvertisingId = false;
    Class<?> clsAdvertisingIdClient =
        Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
    // Searches the class and its superclasses for a static getAdvertisingIdInfo(Context).
    // Exceptions raised while invoking it reach the caller, and if no class declares it a
    // NoSuchMethodException is thrown.
    for (Class<?> current = clsAdvertisingIdClient; current != null; ) {
      Object advertisingInfo;
      try {
        Method mtdGetAdvertisingIdInfo =
            current.getDeclaredMethod("getAdvertisingIdInfo", parameterTypes);
        advertisingInfo = mtdGetAdvertisingIdInfo.invoke(null, args);
      } catch (NoSuchMethodException e) {
        current = current.getSuperclass();
        continue;
      }

      try {
        // Any failure reading the flag is swallowed and leaves it false; a null result also keeps
        // false.
        for (Class<?> c = advertisingInfo.getClass(); c != null; ) {
          try {
            Method mtdIsLimitAdTrackingEnabled =
                c.getDeclaredMethod("isLimitAdTrackingEnabled", new Class[] {});
            Boolean valueLimitAdvertisingId =
                (Boolean) mtdIsLimitAdTrackingEnabled.invoke(advertisingInfo, new Object[] {});
            if (valueLimitAdvertisingId == null) {
              break;
            }

            limitAdvertisingId = valueLimitAdvertisingId;
            break;
          } catch (NoSuchMethodException e) {
            c = c.getSuperclass();
          }
        }
      } catch (Exception e) {
      }

      try {
        // A failed lookup or call leaves id null, while the limit flag already read is kept.
        for (Class<?> c = advertisingInfo.getClass(); c != null; ) {
          try {
            Method mtdGetId = c.getDeclaredMethod("getId", new Class[] {});
            id = (String) mtdGetId.invoke(advertisingInfo, new Object[] {});
            break;
          } catch (NoSuchMethodException e) {
            c = c.getSuperclass();
          }
        }
      } catch (Exception e) {
      }

      return new AdvertisingInfo(id, limitAdvertisingId);
    }

    throw new NoSuchMethodException();
  }
}
