package app.sync.targets;

import core.Target;
import documents.SnapshotVersion;
import remote.StreamTokens;

import java.util.Objects;

/**
 * Immutable metadata about a target.
 */

public final class TargetData {

    /**
     * The target being listened to.
     */
    public final Target target;

    /**
     * The target ID to which the target corresponds.
     */
    public final int targetId;

    /**
     * The sequence number of the target.
     */
    public final long sequenceNumber;

    /**
     * The snapshot version at which the target was last synced as limbo free.
     */
    public final SnapshotVersion lastLimboFreeSnapshotVersion;

    /**
     * The purpose of the target.
     */
    public final QueryPurpose purpose;

    /**
     * The snapshot version representing the last state at which the target was synced.
     */
    public final SnapshotVersion snapshotVersion;

    /**
     * The token that allows watching the target to be resumed.
     */
    public final com.google.protobuf.k_2 resumeToken;

    /**
     * The expected number of documents, if known.
     */
    public final Integer expectedCount;
    /**
     * Starts both versions at SnapshotVersion.NONE and the resume token at
     * StreamTokens.EMPTY_TOKEN, and leaves expectedCount null, which means the count is unknown.
     */
    public TargetData(Target target, int targetId, long sequenceNumber, QueryPurpose purpose) {
        this(target, targetId, sequenceNumber, purpose, SnapshotVersion.NONE, SnapshotVersion.NONE, StreamTokens.EMPTY_TOKEN, null);
    }
    public TargetData(
            Target target,
            int targetId,
            long sequenceNumber,
            QueryPurpose purpose,
            SnapshotVersion snapshotVersion,
            SnapshotVersion lastLimboFreeSnapshotVersion,
            com.google.protobuf.k_2 resumeToken,
            Integer expectedCount
    ) {
        // Only target, snapshotVersion and resumeToken are checked, and a null in any of them
        // throws NullPointerException here. purpose, lastLimboFreeSnapshotVersion and
        // expectedCount are stored as given.
        this.target = Objects.requireNonNull(target);
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.lastLimboFreeSnapshotVersion = lastLimboFreeSnapshotVersion;
        this.purpose = purpose;
        this.snapshotVersion = Objects.requireNonNull(snapshotVersion);
        this.resumeToken = Objects.requireNonNull(resumeToken);
        this.expectedCount = expectedCount;
    }

    /**
     * Creates a new {@link TargetData} object with an updated sequence number.
     */
    public TargetData withSequenceNumber(long sequenceNumber) {
        // Copies every other field unchanged, expectedCount included.
        return new TargetData(
                this.target,
                this.targetId,
                sequenceNumber,
                this.purpose,
                this.snapshotVersion,
                this.lastLimboFreeSnapshotVersion,
                this.resumeToken,
                this.expectedCount
        );
    }

    /** Creates a new {@link TargetData} object with an updated resume token and snapshot. */
    public TargetData withResumeToken(com.google.protobuf.k_2 resumeToken, SnapshotVersion snapshotVersion) {
        // Unlike withSequenceNumber, this resets expectedCount to null.
        // lastLimboFreeSnapshotVersion carries over unchanged.
        return new TargetData(
                target,
                targetId,
                sequenceNumber,
                purpose,
                snapshotVersion,
                this.lastLimboFreeSnapshotVersion,
                resumeToken,
                null
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TargetData that = (TargetData) o;

        // Every field takes part. expectedCount goes through Objects.equals because it may be
        // null.
        return target.equals(that.target)
                && targetId == that.targetId
                && sequenceNumber == that.sequenceNumber
                && purpose.equals(that.purpose)
                && snapshotVersion.equals(that.snapshotVersion)
                && lastLimboFreeSnapshotVersion.equals(that.lastLimboFreeSnapshotVersion)
                && resumeToken.equals(that.resumeToken)
                && Objects.equals(expectedCount, that.expectedCount)
                ;
    }

    @Override
    public int hashCode() {
        int result = target.hashCode();
        result = 31 * result + targetId;
        // The cast keeps only the low 32 bits, so sequence numbers differing only above bit 31
        // hash alike. Equal values still hash equally.
        result = 31 * result + (int) sequenceNumber;
        result = 31 * result + purpose.hashCode();
        // Only each version's timestamp is hashed, not the version object itself.
        result = 31 * result + snapshotVersion.timestamp.hashCode();
        result = 31 * result + lastLimboFreeSnapshotVersion.timestamp.hashCode();
        result = 31 * result + resumeToken.hashCode();
        result = 31 * result + Objects.hashCode(expectedCount);
        return result;
    }

    @Override
    public String toString() {
        return "TargetData{"
                + "target="
                + target
                + ", targetId="
                + targetId
                + ", sequenceNumber="
                + sequenceNumber
                + ", purpose="
                + purpose
                + ", snapshotVersion="
                + snapshotVersion
                + ", lastLimboFreeSnapshotVersion="
                + lastLimboFreeSnapshotVersion
                + ", resumeToken="
                + resumeToken
                + ", expectedCount="
                + expectedCount
                + '}';
    }
}
