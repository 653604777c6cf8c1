// Stand-in for androidx.work's OneTimeWorkRequest (AAR-only): which Worker class to run once,
// with its tags, initial delay and input.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Unlike androidx.work, the request gets no UUID and the worker class's name is not added as a
 * tag, so cancelling by that name matches nothing.
 */
public final class OneTimeWorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final long initialDelayMillis;
    final Data inputData;

    OneTimeWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.tags));
        initialDelayMillis = builder.initialDelayMillis;
        inputData = builder.inputData;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private final Set<String> tags = new LinkedHashSet<>();
        private long initialDelayMillis;
        private Data inputData = Data.EMPTY;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            initialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
