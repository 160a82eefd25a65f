/*
 * Runs one MeasurementManager operation on the event's app info, selected by kind, after first
 * calling manager.prepare. Kinds 3 to 5 also check the scheduler thread and readiness, and require
 * a non-empty appId. When batch processing is enabled, kind 4 processes pending batches in a
 * bounded loop: across apps by age cutoff, or for this app up to a count limit. It can then
 * schedule the next run. Kind 5 applies and then refreshes the app info.
 */
package app.analytics;

import checks.TranslationHelper;

public final class MeasurementTask implements Runnable {
    /**
     * 0 applies, 1 refreshes, 2 handles, 3 updates, 4 processes batches, 5 applies then refreshes,
     * and any other value processes the app info.
     */
    public final int kind;
    public ErrorReportCallback context;
    public ProductsUiUpdate event;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MeasurementManager manager = context.manager;
                manager.prepare();
                manager.applyAppInfo(event);
                return;
            }
            case 1: {
                MeasurementManager manager = context.manager;
                manager.prepare();
                manager.refreshAppInfo(event);
                return;
            }
            case 2: {
                ErrorReportCallback context = this.context;
                context.manager.prepare();
                context.manager.handleAppInfo(event);
                return;
            }
            case 3: {
                ErrorReportCallback context = this.context;
                context.manager.prepare();
                MeasurementManager manager = context.manager;
                manager.getScheduler().checkOnThread();
                manager.checkReady();
                ProductsUiUpdate event = this.event;
                TranslationHelper.checkNotEmpty(event.appId);
                manager.updateAppInfo(event);
                return;
            }
            case 4: {
                ErrorReportCallback context = this.context;
                context.manager.prepare();
                MeasurementManager manager = context.manager;
                manager.getScheduler().checkOnThread();
                manager.checkReady();
                ProductsUiUpdate event = this.event;
                TranslationHelper.checkNotNull(event);
                String appId = event.appId;
                TranslationHelper.checkNotEmpty(appId);
                if (manager.getConfig().isEnabled(null, FlagKeys.BATCH_PROCESSING)) {
                    boolean timeBased = manager.getConfig().isEnabled(null, FlagKeys.TIME_BASED_BATCHES);
                    int count = 0;
                    if (timeBased) {
                        manager.getClock().getClass();
                        long currentTimeMillis = System.currentTimeMillis();
                        // A maximum of zero or less means no batch is processed.
                        int maxBatches = manager.getConfig().getInt(null, FlagKeys.MAX_BATCHES);
                        manager.getConfig();
                        // processBatch gets a null app id and this cutoff; for example, a current
                        // time of 100000 and a BATCH_AGE of 60000 give a cutoff of 40000.
                        long cutoff = currentTimeMillis - (Long) FlagKeys.BATCH_AGE.get(null);
                        // runs until no batch is left or the limit is reached
                        for (; count < maxBatches && manager.processBatch(null, cutoff); count++) {}
                    } else {
                        manager.getConfig();
                        // processBatch is limited to this event's appId with a zero cutoff; for
                        // example, a limit of 3 allows at most three calls.
                        long limit = ((Integer) FlagKeys.BATCH_LIMIT.get(null)).intValue();
                        // runs until no batch is left or the limit is reached
                        for (; count < limit && manager.processBatch(appId, 0L); count++) {}
                    }
                    // Scheduling does not depend on how many batches ran, even if none did.
                    if (manager.getConfig().isEnabled(null, FlagKeys.SCHEDULE_AFTER_BATCHES)) {
                        manager.scheduleNext();
                    }
                }
                return;
            }
            case 5: {
                ErrorReportCallback context = this.context;
                context.manager.prepare();
                MeasurementManager manager = context.manager;
                manager.getScheduler().checkOnThread();
                manager.checkReady();
                ProductsUiUpdate event = this.event;
                TranslationHelper.checkNotEmpty(event.appId);
                manager.applyAppInfo(event);
                manager.refreshAppInfo(event);
                return;
            }
            default: {
                ErrorReportCallback context = this.context;
                context.manager.prepare();
                context.manager.processAppInfo(event);
                return;
            }
        }
    }

    /**
     * Leaves context and event null; every branch of run dereferences context, so both must be
     * assigned first.
     */
    public MeasurementTask(int n) {
        kind = n;
    }

    public MeasurementTask(ErrorReportCallback context, ProductsUiUpdate event, int kind) {
        this.kind = kind;
        this.event = event;
        this.context = context;
    }
}
