// Stand-in for ML Kit model management (com.google.mlkit.common.model), written from the app's callers.
package com.google.mlkit.common.model;

public abstract class RemoteModel {
    protected RemoteModel() {}
}
