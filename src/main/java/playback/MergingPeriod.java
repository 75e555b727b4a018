package playback;

import source.TrackGroupArray;

/**
 * Merges the track groups of its child periods once every child has prepared.
 */
public class MergingPeriod {
    public final Callback callback;
    public final ChildPeriod[] periods;
    public int pendingPrepareCount;
    public TrackGroupArray trackGroups;

    public MergingPeriod(Callback callback, ChildPeriod... periods) {
        this.callback = callback;
        this.periods = periods;
        this.pendingPrepareCount = periods.length;
    }

    public interface Callback {
        void onPrepared(MergingPeriod period);

        void removeListener(MergingPeriod period);
    }
}
