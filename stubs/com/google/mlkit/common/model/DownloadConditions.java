// Stand-in for ML Kit model management (com.google.mlkit.common.model), written from the app's callers.
package com.google.mlkit.common.model;

public class DownloadConditions {
    private final boolean wifiRequired;
    private final boolean chargingRequired;

    private DownloadConditions(boolean wifiRequired, boolean chargingRequired) {
        this.wifiRequired = wifiRequired;
        this.chargingRequired = chargingRequired;
    }

    public boolean isWifiRequired() { return wifiRequired; }

    public boolean isChargingRequired() { return chargingRequired; }

    public static class Builder {
        private boolean wifiRequired;
        private boolean chargingRequired;

        public Builder requireWifi() { wifiRequired = true; return this; }

        public Builder requireCharging() { chargingRequired = true; return this; }

        public DownloadConditions build() { return new DownloadConditions(wifiRequired, chargingRequired); }
    }
}
