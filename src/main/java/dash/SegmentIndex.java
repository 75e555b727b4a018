/*
 * The questions a player puts to a segment index: the data source and duration of a segment,
 * conversions between times and offsets, and whether the index is ready.
 */
package dash;

import manifest.SegmentUri;

/**
 * Index of the segments of a stream.
 */
public interface SegmentIndex {
    long getAdjustedPosition(long currentPositionUs, long lastPositionUs);

    SegmentUri getDataSource(long index);

    long getInitialOffset();

    long getPresentationTime(long positionUs);

    long getSampleSpacing(long first, long second);

    long getSeekOffset(long mediaTimeUs);

    long getStartOffset(long first, long second);

    long getDuration(long index, long duration);

    long getUnsetTime(long first, long second);

    boolean isReady();
}
