/*
 * Wraps one of three deferred jobs as a Runnable: the constructor fixes kind and run() switches on
 * it. Kind 0 adds a timestamp for a DetectionKey to the tracker's aggregated image-label holder
 * and may queue a report. Kind 1 applies consent from a Bundle unless an app id is set. Any other
 * kind hands an EventPayload to its EventController and then schedules a database task. owner and
 * payload hold different types for each kind, so run() casts them, and a mismatched pair fails
 * with ClassCastException.
 */
package app.util3;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import app.analytics.AppComponent;
import app.analytics.ConsentController;
import app.analytics.DatabaseSession;
import app.analytics.EventController;
import app.analytics.EventPayload;
import app.analytics.ScheduledTask;
import app.concurrent.DefaultOptions;
import app.work.ActivityHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class DeferredRunnable implements Runnable {
    /**
     * Fixed at construction: 0 from the detection constructor, 1 from the no-argument one, 2 from
     * the event constructor.
     */
    public final int kind;
    public Object owner, payload;
    public long timestamp;

    /**
     * Sets nothing but kind, so a ConsentController must be put in owner and a Bundle in payload
     * before run(), or case 1 fails on a null owner.
     */
    public DeferredRunnable(){
        this.kind = 1;
    }


    /**
     * The event goes in owner and the controller in payload, the reverse of the detection
     * constructor's order; the default branch reads them back the same way.
     */
    public DeferredRunnable(EventController eventController, EventPayload eventPayload, long timestampMillis) {
        this.kind = 2;
        this.owner = eventPayload;
        this.timestamp = timestampMillis;
        this.payload = eventController;
    }

    public DeferredRunnable(DetectionTracker detectionTracker, DetectionKey detectionKey, long currentTimeMs) {
        this.kind = 0;
        this.owner = detectionTracker;
        this.payload = detectionKey;
        this.timestamp = currentTimeMs;
    }


    @Override
    public final void run() {
        switch(this.kind){
            case 0: {
                DetectionTracker detectionTracker = (DetectionTracker)this.owner;
                HashMap detectionHolderMap = detectionTracker.holders;
                DetectionType detectionType = DetectionType.AGGREGATED_ON_DEVICE_IMAGE_LABEL_DETECTION;
                boolean containsDetectionHolderThisRun = detectionHolderMap.containsKey(detectionType);
                CancelClickListener detectionCountHolder = null;

                // Creates the holder for this detection type on first use, with an empty
                // ValueCollectionMap, so the get below never returns null.
                if (!containsDetectionHolderThisRun) {
                    ValueCollectionMap valueCollectionList = new ValueCollectionMap();
                    CancelClickListener detectionCountHolder_1 = new CancelClickListener();
                    boolean noAggregationExists = valueCollectionList.isEmpty();
                    if (noAggregationExists) {
                        detectionCountHolder_1.values = valueCollectionList;
                        detectionHolderMap.put(detectionType, detectionCountHolder_1);
                    } else {
                        throw new IllegalArgumentException();
                    }
                }

                detectionCountHolder = (CancelClickListener)detectionHolderMap.get(detectionType);
                long currentTimestampMs = this.timestamp;
                ValueCollectionMap aggregationsMap = detectionCountHolder.values;

                DetectionKey key = (DetectionKey)this.payload;
                Collection aggregationForDetectionKey = (Collection)aggregationsMap.get(key);

                // The first timestamp for a key starts a list with room for 3, and later ones are
                // appended. count grows once per stored timestamp across all keys, e.g. two runs
                // for one key leave a two-element list and add 2 to count.
                if (aggregationForDetectionKey == null) {
                    ArrayList newAggregationList = new ArrayList(3);
                    boolean added = newAggregationList.add(currentTimestampMs);
                    if (!added) {
                        throw new AssertionError("New Collection violated the Collection spec");
                    }
                    detectionCountHolder.count++;
                    aggregationsMap.put(key, newAggregationList);
                }
                else {
                    boolean added = aggregationForDetectionKey.add(currentTimestampMs);
                    if (added) {
                        detectionCountHolder.count++;
                    }
                }

                // The report check uses elapsedRealtime, not the stored timestamp. When it passes,
                // that time is put in lastDetection before an ActivityHolder with code 21 goes to
                // the DefaultOptions executor.
                long SystemClockTimestamp = SystemClock.elapsedRealtime();
                boolean immediateCompletionNeeded = detectionTracker.shouldReport(detectionType, SystemClockTimestamp);

                if (immediateCompletionNeeded) {
                    long effective_timestampMs = SystemClockTimestamp;
                    detectionTracker.lastDetection.put(detectionType, effective_timestampMs);
                    ActivityHolder task = new ActivityHolder(21, detectionTracker);
                    DefaultOptions.INSTANCE.execute(task);
                }

                return;
             }

            case 1: {
                ConsentController consentController = (ConsentController)this.owner;
                AppComponent appComponent = (AppComponent)consentController.component;
                String googleAppId = appComponent.getOptions().getAppId();
                // true ^ isEmpty negates the check: a non-empty app id only logs, while a null or
                // empty one applies the Bundle with 0 and the stored timestamp.
                boolean isGoogleAppId = true ^ TextUtils.isEmpty(googleAppId);

                if (isGoogleAppId) {
                    consentController.getLogger().debug.log("Using developer consent only; google app id found");
                } else {
                    Bundle bundle = (Bundle)this.payload;
                    consentController.applyConsent(bundle, 0, this.timestamp);
                }

                break;
            }

            default: {
                EventController eventController = (EventController)this.payload;
                EventPayload o = (EventPayload)this.owner;
                eventController.handlePayload(o, false, this.timestamp);
                // After the payload is handled with false, pending is cleared and prepareSession
                // opens and prepares the component's session before a ScheduledTask with code 7 is
                // scheduled on it.
                eventController.pending = null;
                DatabaseSession session = UiHelper.prepareSession((AppComponent)eventController.component);
                ScheduledTask task = new ScheduledTask(session, 7, null);
                session.schedule(task);
            }
        }
    }

}
