// Stand-in for ML Kit model management (com.google.mlkit.common.model), written from the app's callers.
package com.google.mlkit.common.model;

public class DownloadConditions {
    private DownloadConditions() {}

    public static class Builder {
        public DownloadConditions build() { return new DownloadConditions(); }
    }
}
