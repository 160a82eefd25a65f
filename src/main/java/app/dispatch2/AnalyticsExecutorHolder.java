/*
 * Holds an ExperimentReporter together with an Executor; both references are fixed in the
 * constructor and read through public final fields.
 */
package app.dispatch2;

import experiments.ExperimentReporter;

import java.util.concurrent.Executor;

public final class AnalyticsExecutorHolder {
    public final ExperimentReporter controller;
    public final Executor executor;

    public AnalyticsExecutorHolder(ExperimentReporter controller, Executor executor) {
        this.controller = controller;
        this.executor = executor;
    }
}
