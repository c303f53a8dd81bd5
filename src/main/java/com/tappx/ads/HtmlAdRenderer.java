/*
 * Shows an HTML placement in a container. It picks an MRAID-capable content view when the markup
 * mentions mraid.js and a plain web view otherwise, then sizes the container from the placement's
 * width and height in dp. stop destroys the content and drops the container. getTimeout falls back
 * to a default when the placement sets none.
 */
package com.tappx.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Renders HTML banner ads in a web content container.
 */
public final class HtmlAdRenderer extends AbstractAdController {

    public AdViewConfig webContainer;

	public HtmlAdRenderer( AdAdapter host ) {
        super(host);
    }

	@Override
    public final void start( Context context, BannerListener adListener, ParsedAd ad ) {

        final PlacementRequest placementRequest = (PlacementRequest) ad;
        // The placement's action is dispatched to the host before any content is built.
        this.host.dispatch(placementRequest.action);

        webContainer = new AdViewConfig( context );
        webContainer.host = adListener;
        String markup = placementRequest.markup;
        if( markup.contains( "mraid.js" ) ) {
            webContainer.content = new MraidAdContent( context );
        } else {
            webContainer.content = new WebViewBannerAdapter(context);
        }
        webContainer.content.setListener( webContainer.contentListener );
        webContainer.content.load( 1, markup, null );

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        windowManager.getDefaultDisplay().getMetrics( metrics );
        // Example: a width of 320 dp at density 2.0 gives 640 px; the cast drops any fraction.
        webContainer.widthPx = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, placementRequest.width, metrics );
        webContainer.heightPx = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, placementRequest.height, metrics );
    }

    @Override
    public final void stop() {

        if( webContainer != null && webContainer.content != null ) {
            webContainer.content.destroy();
        }
        this.webContainer = null;
    }

    @Override
    public final long getTimeout( ParsedAd ad ) {

        int timeoutMs = ((PlacementRequest) ad).timeout;
        // Zero or a negative value means no timeout was set.
        if( timeoutMs > 0 ) {
            return timeoutMs;
        } else {
            return HtmlAdTimeouts.defaultTimeout;
        }
    }
}
