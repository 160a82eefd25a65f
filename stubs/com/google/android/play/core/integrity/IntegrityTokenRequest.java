// Stand-in for Play Integrity (com.google.android.play.core.integrity), written from the app's callers.
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenRequest {
    public abstract String nonce();

    public abstract Long cloudProjectNumber();

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private String nonce;
        private Long cloudProjectNumber;

        private Builder() {}

        public Builder setNonce(String nonce) { this.nonce = nonce; return this; }

        public Builder setCloudProjectNumber(long cloudProjectNumber) { this.cloudProjectNumber = cloudProjectNumber; return this; }

        public IntegrityTokenRequest build() {
            if (nonce == null) {
                throw new IllegalStateException("Missing required properties: nonce");
            }
            final String n = nonce;
            final Long number = cloudProjectNumber;
            return new IntegrityTokenRequest() {
                @Override
                public String nonce() { return n; }

                @Override
                public Long cloudProjectNumber() { return number; }
            };
        }
    }
}
