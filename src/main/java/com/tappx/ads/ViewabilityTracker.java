/*
 * Measures how much of an attached view is on screen and sends the result as a text payload to a
 * ReportSink. attach hooks a pre-draw listener, so before each frame updateVisibility computes the
 * visible bounds and the parts covered by views painted above, then report formats them and sends
 * only when the payload differs from the last one, unless forced. Nothing is measured while
 * enabled is false.
 */
package com.tappx.ads;

import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Tracks visibility of a touch-detecting view and reports it through the supplied sink.
 */
public final class ViewabilityTracker {
    public final ReportSink reporter;
    public TouchDetectingView view;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * updateVisibility returns at once while this is false; attach sets it to false.
     */
    public boolean enabled;
    /**
     * Last sent payload; null after attach, so the next report always differs and is sent.
     */
    public String lastPayload;

    public ViewabilityTracker(ReportSink reporter) {
        this.reporter = reporter;
    }

    /**
     * Divides pixel coordinates by density to get density-independent units, rounding each; a
     * density of 0 or below is treated as 1. With density 2 the rect (10, 20, 110, 70) becomes
     * {x:5,y:10,width:50,height:25}.
     */
    public static String formatRect(Rect r, float density) {
        float d = density > 0 ? density : 1f;
        int x = Math.round(r.left / d);
        int y = Math.round(r.top / d);
        int width = Math.round((r.right - r.left) / d);
        int height = Math.round((r.bottom - r.top) / d);
        return "{x:" + x + ",y:" + y + ",width:" + width + ",height:" + height + "}";
    }

    /**
     * The payload is percent, box and covered list joined by commas, for example
     * "38,{x:0,y:0,width:50,height:50},null" when nothing covers the view; rects must be non-null.
     */
    public final void report(int percent, Rect rect, ArrayList<Rect> rects, float density, boolean force) {
        int clampedPercent = Math.max(0, Math.min(100, percent));
        // A zero percent sends "null" for the box even when a rect is given.
        String rectJson = clampedPercent > 0 && rect != null ? formatRect(rect, density) : "null";

        StringBuilder rectsJson = new StringBuilder();
        // An empty list is sent as null, not as an empty array.
        if (rects.isEmpty()) {
            rectsJson.append("null");
        } else {
            rectsJson.append("[");
            for (int i = 0; i < rects.size(); i++) {
                if (i > 0) {
                    rectsJson.append(',');
                }
                rectsJson.append(formatRect(rects.get(i), density));
            }
            rectsJson.append(']');
        }

        String payload = clampedPercent + "," + rectJson + "," + rectsJson;
        if (force || !payload.equals(lastPayload)) {
            lastPayload = payload;
            reporter.send(payload);
        }
    }

    public final void attach(TouchDetectingView newView) {
        // The old listener is removed only while its observer is alive, since calling a dead
        // ViewTreeObserver throws IllegalStateException.
        if (view != null && preDrawListener != null) {
            ViewTreeObserver obs = view.getViewTreeObserver();
            if (obs.isAlive()) {
                obs.removeOnPreDrawListener(preDrawListener);
            }
        }
        preDrawListener = null;
        enabled = false;
        lastPayload = null;

        view = newView;
        // Kept in a field so this same instance can be removed on the next attach.
        preDrawListener = this::onPreDraw;
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public final void updateVisibility(boolean force) {
        if (!enabled || view == null) {
            return;
        }

        VisibilitySnapshot snapshot = visibleGeometry();
        float density = view.getResources().getDisplayMetrics().density;
        report(snapshot.percent, snapshot.rect, snapshot.rects, density, force);
    }

    /**
     * Returning true lets the frame draw; the update is not forced, so unchanged payloads are
     * dropped.
     */
    public final boolean onPreDraw() {
        updateVisibility(false);
        return true;
    }

    /**
     * Computes the visible percent of the view's own area, the visible bounding box and the parts of
     * it covered by views drawn above the view; the box and the covered rects are offset into the
     * view's local coordinate space. With nothing visible the percent is 0, the box null and the
     * list empty.
     */
    private VisibilitySnapshot visibleGeometry() {
        Rect bounds = null;
        // Visibility needs a non-empty size, isShown, a visible window and a global visible rect
        // that overlaps the view's on-screen rectangle; otherwise the zero snapshot is returned.
        if (view.getWidth() > 0 && view.getHeight() > 0 && view.isShown()
                && view.getWindowVisibility() == View.VISIBLE) {
            Rect visible = new Rect();
            if (view.getGlobalVisibleRect(visible)) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Rect viewRect = new Rect(location[0], location[1],
                        location[0] + view.getWidth(), location[1] + view.getHeight());
                if (visible.intersect(viewRect)) {
                    bounds = visible;
                }
            }
        }
        if (bounds == null) {
            return new VisibilitySnapshot(0, null, new ArrayList<>());
        }

        int[] offset = new int[2];
        view.getLocationOnScreen(offset);

        Region region = new Region();
        ViewParent parent = view.getParent();
        View child = view;

        // Walks every ancestor level. Siblings painted after the current branch are passed to
        // ViewOrder.addCovered. These are siblings with a higher Z, or with equal Z and a
        // later child index.
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // child is the view itself at the first level and then each ancestor, so siblings of
            // ancestors that paint above the branch count as covering too.
            int childIndex = group.indexOfChild(child);
            for (int i = 0; i < group.getChildCount(); i++) {
                View sibling = group.getChildAt(i);
                if (sibling == child) {
                    continue;
                }
                float siblingZ = ViewOrder.zOf(sibling);
                float childZ = ViewOrder.zOf(child);
                boolean paintedAfter = siblingZ > childZ
                        || (Float.compare(siblingZ, childZ) == 0 && i > childIndex);
                if (paintedAfter) {
                    ViewOrder.addCovered(sibling, bounds, region);
                }
            }
            child = group;
            parent = group.getParent();
        }

        // Keep only the covered parts that lie inside the visible bounds.
        region.op(bounds, Region.Op.INTERSECT);

        // Region iteration yields non-overlapping rectangles; each is shifted by the view's screen
        // location into view-local coordinates.
        ArrayList<Rect> rects = new ArrayList<>();
        RegionIterator iter = new RegionIterator(region);
        Rect run = new Rect();
        while (iter.next(run)) {
            Rect local = new Rect(run);
            local.offset(-offset[0], -offset[1]);
            rects.add(local);
        }

        // Areas use long so width times height cannot overflow int.
        long totalArea = (long) view.getWidth() * view.getHeight();
        long boundsArea = (long) Math.max(0, bounds.width()) * Math.max(0, bounds.height());
        long coveredArea = 0;
        RegionIterator areaIter = new RegionIterator(region);
        Rect areaRect = new Rect();
        while (areaIter.next(areaRect)) {
            coveredArea += (long) Math.max(0, areaRect.width()) * Math.max(0, areaRect.height());
        }
        // Example: a 100x200 view has total 20000; visible bounds of 100x100 give 10000, minus
        // 2500 covered leaves 7500, and 7500*100/20000 = 37.5 rounds to 38. The percent is
        // measured against the whole view, not the bounds.
        long visibleArea = Math.max(0, boundsArea - coveredArea);
        // Round to the nearest integer rather than truncating, then clamp.
        int percent = totalArea <= 0 ? 0
                : (int) Math.max(0, Math.min(100, Math.round((double) visibleArea * 100.0 / totalArea)));

        // The box is reported in the same local coordinates as the covered rects.
        Rect relative = new Rect(bounds);
        relative.offset(-offset[0], -offset[1]);
        return new VisibilitySnapshot(percent, relative, rects);
    }
}
