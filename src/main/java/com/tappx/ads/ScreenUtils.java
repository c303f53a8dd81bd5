/*
 * Static helpers for screen measurements and device queries. They convert between dp and pixels
 * and map the display rotation and configured orientation to an activity orientation constant.
 * They also lock an ad activity to portrait or landscape, keeping the reversed variant if the
 * device is already in it. Others check whether any activity resolves an intent and whether the
 * current process holds a permission.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import android.util.TypedValue;
import android.view.Surface;
import android.view.WindowManager;

import com.tappx.sdk.android.BaseAdActivity;

import java.util.List;
import java.util.logging.Level;

public abstract class ScreenUtils {

    public static int toPixels( float dip, Context context ) {

        Resources resources = context.getResources();
        // Adding 0.5 before the cast rounds positive results to nearest: 10.3 px gives 10 and 10.6
        // gives 11.
        return (int) ( TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics() ) + 0.5f );

    }

    public static int scaleDpToPx( float dp, Context context ) {

        float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding but multiplies by density directly: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) ( dp * scale + 0.5f );
    }

    public static int scalePxToDp( float px, Context context ) {

        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 45 px at density 2.0 gives 22.5 + 0.5 = 23.
        return (int) ( px / scale + 0.5f );
    }

    /**
     * Portrait with rotation 90 or 180 gives reverse portrait. Landscape with 180 or 270 gives
     * reverse landscape. Any other orientation value returns portrait.
     */
    public static int toScreenOrientation( int rotation, int orientation ) {

        int screenOrientation;
        switch( orientation ) {
            case Configuration.ORIENTATION_PORTRAIT:
                switch( rotation ) {
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_180:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    default:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                switch( rotation ) {
                    case Surface.ROTATION_180:
                    case Surface.ROTATION_270:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                }
                break;
            default:
                TappxLog.logger.log( Level.CONFIG, "Unknown screen orientation. Defaulting to portrait.", (Throwable) null );
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
        }
        return screenOrientation;
    }

    public static void lockOrientation( BaseAdActivity activity, int orientationType ) {

        WindowManager manager = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
        int rotation = manager.getDefaultDisplay().getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;
        // The current orientation is derived from the rotation and configuration read at call
        // time.
        int currentOrientation = toScreenOrientation( rotation, orientation );
        int newOrientation;
        // Keep the reversed orientation only if the device is already in it
        switch( orientationType ) {
            // Example: type 2 while the device is upside down keeps reverse portrait, while normal
            // portrait or landscape requests plain portrait.
            case 2:
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                if( newOrientation != currentOrientation ) {
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                break;
            case 3:
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                if( newOrientation != currentOrientation ) {
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
            default: {
                // Any other type leaves the activity's orientation untouched.
                return;
            }
        }
        try {
            // A failure to set the orientation is ignored, leaving the current one in place.
            activity.setRequestedOrientation( newOrientation );
        } catch( Exception ignore ) {
        }
    }

    public static boolean isIntentResolvable( Context context, Intent intent ) {

        boolean resultIsValid;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 applies no filtering; a null context or package manager lands in the catch
            // and counts as not resolvable.
            List<ResolveInfo> list = packageManager.queryIntentActivities( intent, 0 );
            resultIsValid = list.isEmpty() == false;
        } catch( NullPointerException e ) {
            resultIsValid = false;
        }
        return resultIsValid;
    }

    public static boolean hasPermission( Context context, String permission ) {

        // Checks against this process's pid and uid, so it reports what the app itself holds.
        return context.checkPermission( permission, Process.myPid(), Process.myUid() )
                == PackageManager.PERMISSION_GRANTED;
    }

}
