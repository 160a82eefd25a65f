/*
 * Hands out shared constants or small fresh objects chosen by kind: 0 and 1 return the two shared
 * task runners after Checks.notNull, 2 the held main-thread runner, 3 a new WallClock, and any
 * other value a new TourDismissListener(1).
 */
package app.di;

import app.check.Checks;
import app.inject.Provider;
import app.mainthread.RunnerHolder;
import app.mainthread.SheetAnimationListener;
import app.runners.Runners;
import app.rx.TaskRunner;
import app.time.WallClock;
import app.tour.TourDismissListener;

public final class ConstantProvider implements Provider {

    public final int kind;

    public ConstantProvider() {
        // The no-argument form uses 4, which lands in the default branch.
        this.kind = 4;
    }

    @Override
    public final Object get() {

        switch (this.kind) {

            case 0: {
                TaskRunner runner = Runners.first;
                Checks.notNull(runner);
                return runner;
            }

            case 1: {
                TaskRunner runner = Runners.second;
                Checks.notNull(runner);
                return runner;
            }

            case 2: {
                SheetAnimationListener mainRunner = RunnerHolder.instance;

                // Throws with a scheduler message instead of returning null when the holder has
                // not been filled.
                if (mainRunner != null) {
                    return mainRunner;
                } else {
                    throw new NullPointerException("scheduler == null");
                }
            }

            case 3: {
                return new WallClock();
            }

            default: {
                return new TourDismissListener(1);
            }
        }
    }

    public ConstantProvider(int kind, Object unused) {
        this.kind = kind;
    }
}
