// Stand-in for TensorFlow Lite Task Library 0.4.x (org.tensorflow.lite.task.core, whose native code
// does not load on a desktop JVM): BaseOptions, the threads and delegate the app asks for. The
// stand-in classifier runs on the calling thread and keeps them only as settings.
// Written from the app's callers.
package org.tensorflow.lite.task.core;

public final class BaseOptions {
    private final int numThreads;
    private final boolean nnapi;

    private BaseOptions(Builder b) {
        numThreads = b.numThreads;
        nnapi = b.nnapi;
    }

    public static Builder builder() { return new Builder(); }

    public int getNumThreads() { return numThreads; }

    public boolean isNnapi() { return nnapi; }

    public static final class Builder {
        private int numThreads = -1;
        private boolean nnapi = false;

        public Builder setNumThreads(int numThreads) { this.numThreads = numThreads; return this; }

        public Builder useNnapi() { nnapi = true; return this; }

        public BaseOptions build() { return new BaseOptions(this); }
    }
}
