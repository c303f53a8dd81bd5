/*
 * Starts ad fetches and measures how long bids take, reporting a random sample of those
 * measurements. createRequest consumes any pending bid id stored for the ad type and registers a
 * tracking record for the ad's format. It then builds a fetch request whose two listeners share a
 * RequestHolder, and enqueues it on the event sender. When a bid completes, onBidResult stores the
 * latency and outcome in that record, removes the record and may enqueue a report request.
 * cancelRequest either removes the request's scheduled runnable or cancels running tasks that
 * carry it.
 */
package com.tappx.ads;

/**
 * Default implementation of {@link AdLoaderBridge}. Issues ad requests and reports sampled bid latencies.
 */
public final class AdLoader implements AdLoaderBridge {
	public final EventSender requestManager;
	public final RequestFactory requestFactory;
	/**
	 * Map of waiting bid ids keyed by ad type; createRequest locks this object while taking an id
	 * out.
	 */
	public final PendingRequests pendingRequests;
	public final AppConfig settings;
	public final LazyValue bidTracker;
	public final SessionProvider sessionProvider;
	
	public AdLoader( EventSender eventSender, 
					 RequestFactory requestFactory,
					 BidParser dataSource,
					 Clock clock,
					 AppConfig userSettings,
					 SessionProvider sessionProvider,
					 PendingRequests pendingRequests,
                     LazyValue bidTracker ) {
		
		this.requestManager = eventSender;
		this.requestFactory = requestFactory;
		this.settings = userSettings;
		this.sessionProvider = sessionProvider;
	    this.pendingRequests = pendingRequests;
        this.bidTracker = bidTracker;
	}

    @Override
	public LoaderRequest createRequest( AdRequestSpec request, LoadListener requestListener, AdErrorListener callback ) {

        String adType = request.type;
        String bidId;
        synchronized( pendingRequests ) {
            if( adType == null ) {
                bidId = null;
            } else {
                // Removing rather than reading makes each stored bid id apply to a single request;
                // a null type never picks one up.
                bidId = pendingRequests.pendingBids.remove( adType );
            }
        }
        if( bidId != null ) {
            request.bidId = bidId;
        }

        BidTracker tracker = (BidTracker) bidTracker.get();
        // Map the requested ad type to its tracking format
        int format = 1;
        if( adType != null ) {
            switch( adType ) {
                case "banner":
                    // Only a banner of exactly 300x250 gets format 3; other banner sizes and
                    // unknown types keep format 1.
                    if( "300x250".equals( request.size ) ) {
                        format = 3;
                    }
                    break;
                case "rewarded":
                    format = 4;
                    break;
                case "interstitial":
                    format = 2;
                    break;
                default:
                    break;
            }
        }
        // The returned key identifies the tracking record that onBidResult later updates and
        // removes.
        BidKey bidKey = tracker.trackRequest( format );
        long createTime = System.currentTimeMillis();
        RequestHolder bidRequestHolder = new RequestHolder();

        AdRequestListener adRequestListener = new AdRequestListener( this, request, createTime, bidKey, bidRequestHolder, requestListener);
		BidRequestListener bidRequestListener = new BidRequestListener( this, createTime, bidKey, bidRequestHolder, callback);

		PayloadBuilder payloadBuilder = new PayloadBuilder(
		        requestFactory.deviceInfo,
				requestFactory.playServicesInfo,
		        requestFactory.networkInfo,
		        requestFactory.appInfo,
		        requestFactory.locationInfo,
		        requestFactory.privacyInfo,
		        requestFactory.sessionStats);
        AdFetchRequest fetcher = new AdFetchRequest(
    	        requestFactory.url,
				request,
    	        requestFactory.deviceInfo,
    	        payloadBuilder,
				adRequestListener,
				bidRequestListener,
    	        requestFactory.parser,
    	        new RetryStrategy(),
    	        requestFactory.executor);
        // The holder is filled only after both listeners exist, so it is how they reach the fetch
        // request created after them.
        bidRequestHolder.request = fetcher;

        requestManager.enqueue(fetcher);

		// The handle wraps the same fetcher object that cancelRequest later matches by identity.
		return new LoaderRequest(fetcher);
	}

    public void onBidResult( final BidKey bidKey, final AdFetchRequest request, final ResponseOutcome outcome, final long callbackTime ) {
	    // Latency runs from the request's creation time plus its offset. Example: created at 1000,
	    // offset 50 and callback at 1350 gives 300 ms.
	    long totalLatency = callbackTime - ( request.createdAt + request.timeOffset );
	    BidTracker tracker = (BidTracker) bidTracker.get();
        BidRecord record = tracker.records.get( bidKey );
        if( record != null ) {
            record.latency = totalLatency;
        }
        record = tracker.records.get( bidKey );
        if( record != null ) {
            record.outcome = outcome;
        }
        // The record is removed whether or not it ends up reported, so each key is handled once.
        record = tracker.records.remove( bidKey );
        if( record != null ) {
            BidSampler sampler = tracker.sampler;
            // Records without an outcome or with zero or negative latency are dropped without a
            // report.
            if( record.outcome != null && record.latency > 0 ) {
                // An outcome with no rule in the current config keeps samplePercent at 0 and is
                // never reported.
                ConfigResult rules = sampler.rulesProvider.current();
                ResponseOutcome recordOutcome = record.outcome;
                // Sampling percentage (0-100) for this outcome, possibly overridden by latency
                int samplePercent = 0;
                if( recordOutcome != null ) {
                    ResponseCodeData rule = rules.responseCodes.get( recordOutcome );
                    if( rule != null ) {
                        long latency = record.latency;
                        int rulePercent;
                        if( latency <= 0 ) {
                            rulePercent = 0;
                        } else {
                            ResponseCodeBounds override = rule.bounds;
                            rulePercent = rule.value;
                            if( override != null ) {
                                int fastThreshold = override.lowerBound;
                                // The fast threshold is checked first, and a negative threshold
                                // disables that side. With fast 100 and slow 2000, latency 80 or
                                // 2500 uses override.value, while 500 keeps rule.value.
                                if( fastThreshold >= 0 && latency <= fastThreshold ) {
                                    rulePercent = override.value;
                                } else {
                                    int slowThreshold = override.upperBound;
                                    if( slowThreshold >= 0 && latency >= slowThreshold ) {
                                        rulePercent = override.value;
                                    }
                                }
                            }
                        }
                        // Values above 100 are clamped to 100 and negative ones leave 0, keeping
                        // the percent within 0 to 100.
                        if( rulePercent > 100 ) {
                            samplePercent = 100;
                        } else if( rulePercent >= 0 ) {
                            samplePercent = rulePercent;
                        }
                    }
                }
                // Draws an integer from 1 to 100 and reports when it is at most samplePercent, so
                // 25 samples about one bid in four.
                if( samplePercent != 0 && (int) Math.floor( Math.random() * 100.0 ) + 1 <= samplePercent ) {
                    // The interval is the inverse of the rate in whole steps: 25 gives 4, 30 gives
                    // 3 and 100 gives 1.
                    int samplingInterval = ( samplePercent > 0 ) ? 100 / samplePercent : 1;
                    BidReport report = new BidReport( record.id, record.type, samplingInterval, (int) record.latency, record.result, record.outcome, record.details );
                    // The sampler's loader is cast back to AdLoader to reach its session endpoint
                    // and event sender.
                    AdLoader adLoader = (AdLoader) sampler.loader;

                    SessionProvider session = adLoader.sessionProvider;
                    ReportListener reportListener = new ReportListener();
                    ReportErrorListener errorListener = new ReportErrorListener();
                    AdUrlBuilder reportRequest = new AdUrlBuilder(
                            reportListener,
                            errorListener,
                            session.endpoint,
                            report);

                    // Report requests travel through the same event sender as ad fetches.
                    adLoader.requestManager.enqueue(reportRequest);
                }
            }
        }
    }

    @Override
	public void cancelRequest( RequestToken request ) {

        // Handles not produced by createRequest are ignored.
        if( !( request instanceof LoaderRequest ) ) {
            return;
        }

        BaseRequest fetcher = ( (LoaderRequest) request ).request;
        ScheduledRequests scheduled = requestManager.scheduled;
        // Try to remove from the scheduled requests map, and cancel the scheduled Runnable
        Runnable runnable = scheduled.pending.remove( fetcher );
        if( runnable == null ) {
            // Not scheduled: cancel any running task for this request
            RunningRequests runningRequests = requestManager.running;
            // The task list is locked while it is iterated, and every task holding this exact
            // request object is cancelled.
            synchronized( runningRequests.tasks ) {
                for( RequestTask task : runningRequests.tasks ) {
                    if( task.request == fetcher ) {
                        task.cancel();
                    }
                }
            }
        } else {
            scheduled.handler.removeCallbacks( runnable );
        }
    }
}
