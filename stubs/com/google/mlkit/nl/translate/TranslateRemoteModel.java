// Stand-in for ML Kit translation (com.google.mlkit.nl.translate), written from the app's callers.
package com.google.mlkit.nl.translate;

import com.google.mlkit.common.model.RemoteModel;

public class TranslateRemoteModel extends RemoteModel {
    private TranslateRemoteModel() {}

    public static class Builder {
        public Builder(String language) {}

        public TranslateRemoteModel build() { return new TranslateRemoteModel(); }
    }
}
