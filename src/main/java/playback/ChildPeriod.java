package playback;

import internal.Checks;
import source.SequenceableLoader;
import source.TrackGroupArray;

/**
 * One period of a MergingPeriod; its track groups are set once it is prepared.
 */
public class ChildPeriod implements SequenceableLoader {
    public TrackGroupArray trackGroups;

    public void ensurePrepared() {
        Checks.checkState(trackGroups != null, "Period is not prepared");
    }
}
