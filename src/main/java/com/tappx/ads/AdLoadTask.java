/*
 * Fetches VAST ad data for one slot configuration off the main thread and routes the result to the
 * holder's controller. onPreExecute prepares the preload helper. doInBackground applies the slot's
 * connect timeout, parses the slot's VAST XML and fills in the duration and skip offset from the
 * slot. onPostExecute then reports success directly, hands the ad to video validation, or reports
 * failure. The holder is referenced weakly, so once it has been collected, results and
 * cancellations are dropped silently.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * AsyncTask that is executed in the background to fetch ad data. Takes an ad data source as an
 * argument, and returns data once it has been fetched.
 */
public final class AdLoadTask extends AsyncTask<AdSlotConfig, AdData, AdData> {

    /**
     * Weak so that a running task does not keep the holder alive; every callback checks it for
     * null first.
     */
    public final WeakReference<CacheHolder> listenerRef;
    public final PreloadHelper helper;
    public final VastParser adFetcher;

    /**
     * Builds the parser with its own downloader from the same context and settings; nothing is
     * fetched until the task is executed.
     */
    public AdLoadTask( CacheHolder listener, ParserSettings settings, Context context ) {

        VastParser adFetcher = new VastParser( context, settings, new VastDownloader( context, settings ) );

        this.listenerRef = new WeakReference<>( listener );
        this.helper =  new PreloadHelper( context );
        this.adFetcher = adFetcher;
    }

    @Override
    public final void onPreExecute() {

        // AsyncTask runs this on the main thread before doInBackground starts.
        helper.prepare();
    }

    @Override
    public final AdData doInBackground( final AdSlotConfig... params ) {

        // Only the first config is used; a missing one yields null, which onPostExecute reports as
        // a failure.
        if( params == null || params.length == 0 || params[0] == null ) {
            return null;
        }

        AdSlotConfig configSource = params[0];
        int connectTimeoutMs = configSource.connectTimeout;
        // A negative timeout leaves the parser's current connect timeout unchanged, while zero is
        // applied as given.
        if( connectTimeoutMs >= 0 ) {
            adFetcher.connectTimeout = connectTimeoutMs;
        }
        try {
            AdData ad = adFetcher.parse( configSource.vastXml, new ArrayList<>() );
            if( ad != null ) {
                populateAdDetails( ad, configSource );
            }
            return ad;
        } catch( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute( AdData ad ) {

        // The listener must have its controller set, otherwise this throws. DAI ads
        // succeed at once. Others first validate the video URL, and a null URL or a task that
        // fails to start counts as invalid.
        CacheHolder listener = listenerRef.get();
        if( listener == null ) {
            return;
        }

        if( ad != null ) {
            if( listener.controller == null ) {
                throw new IllegalStateException();
            }
            boolean dai = CacheHolder.isDai( ad );
            if( dai ) {
                VastController controller = listener.controller;
                controller.response = ad;
                controller.listener.onSuccess();
            } else {
                VideoValidationListener vastValidatorListener = new VideoValidationListener( listener, ad );
                String videoUrl = ad.videoUrl;
                if( videoUrl != null ) {
                    VideoValidationTask task = new VideoValidationTask( vastValidatorListener );
                    try {
                        MainThread.executeTask( task, new String[]{ videoUrl } );
                    } catch( Exception e ) {
                        vastValidatorListener.onValidated( false );
                    }
                } else {
                    TappxLog.log( Level.FINE, "Video url can't be null", new Object[0] );
                    vastValidatorListener.onValidated( false );
                }
            }
        } else {
            VastController controller = listener.controller;
            if( controller == null ) {
                throw new IllegalStateException();
            }
            controller.listener.onFailure();
        }
    }

    public static void populateAdDetails( AdData ad, AdSlotConfig config ) {

        // Slot duration only fills an absent ad duration. Example: 3725000 ms gives hours 1,
        // minutes 62 % 60 = 2 and seconds 3725 % 60 = 5, formatted as 01:02:05. Hours are not
        // wrapped at 24 and take more digits past 99.
        if( config.durationMs != null && ad.duration == null ) {
            long millis = config.durationMs;
            long hours = millis / (60 * 60 * 1000);
            long mins = (millis / (60 * 1000)) % 60;
            long secs = (millis / 1000) % 60;
            ad.duration = String.format( "%02d:%02d:%02d", hours, mins, secs );
        }

        Integer skipOffset = config.skipOffset;
        // A null or negative skip offset keeps whatever the parser set.
        if( skipOffset != null && skipOffset >= 0 ) {
            ad.skipOffset = skipOffset;
        }
    }

    @Override
    public final void onCancelled() {

        // Cancellation is reported to the controller as a load failure, with the same null-holder
        // and null-controller rules as onPostExecute.
        CacheHolder listener = listenerRef.get();
        if( listener == null ) {
            return;
        }

        VastController controller = listener.controller;
        if( controller == null ) {
            throw new IllegalStateException();
        }
        controller.listener.onFailure();
    }
}
