/*
 * Returns one of three executors held by an ExecutorSet, chosen by kind: 0 gives secondary, 1
 * primary and any other value tertiary. Each branch passes the executor through Checks.notNull
 * before returning it, and reads the shared set each time rather than copying it.
 */
package app.di;

import java.util.concurrent.Executor;

import app.check.Checks;
import app.executors.ExecutorSet;
import app.inject.Provider;

public final class ExecutorFactory implements Provider {

    public final int kind;
    public final ExecutorSet module;

    public ExecutorFactory(ExecutorSet module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                Executor executor = (Executor) this.module.secondary;
                Checks.notNull(executor);

                return executor;
            }
            case 1: {
                Executor executor = (Executor) this.module.primary;
                Checks.notNull(executor);

                return executor;
            }
            default: {
                Executor executor = (Executor) this.module.tertiary;
                Checks.notNull(executor);

                return executor;
            }
        }
    }
}
