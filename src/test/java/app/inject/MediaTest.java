/*
 * Tests InjectedHandler kind 0 in four roles: buffer enqueuer over a Robolectric MediaCodec,
 * segment index with fixed answers, merging step of a MergingPeriod, and audio sink error
 * listener. Each test checks what can be observed: codec output, returned values, merged groups
 * and callback order, or logs and dispatched events.
 */
package app.inject;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.ArrayList;
import java.util.List;

import audio.AudioEventDispatcher;
import audio.AudioRenderer;
import common.TrackGroup;
import manifest.SegmentUri;
import playback.ChildPeriod;
import playback.MergingPeriod;
import source.TrackGroupArray;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Test
    public void queuedBufferReachesTheCodec() throws Exception {
        // The test decoder copies input to output, so the dequeued output mirrors what was queued.
        ShadowMediaCodec.addDecoder("audio/raw-test", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw-test");
        codec.configure(MediaFormat.createAudioFormat("audio/raw-test", 48000, 2), null, null, 0);
        codec.start();
        int index = codec.dequeueInputBuffer(0);
        codec.getInputBuffer(index).put(new byte[] {1, 2, 3, 4, 5, 6});
        // Queues six bytes stamped 250000 microseconds with no flags, which reach the codec
        // unchanged.
        new InjectedHandler(0, codec).queueBuffer(index, 6, 250_000L, 0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The first dequeue reports the output format, so the buffer itself arrives on the second.
        assertEquals(MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, codec.dequeueOutputBuffer(info, 0));
        assertTrue(codec.dequeueOutputBuffer(info, 0) >= 0);
        assertEquals(250_000L, info.presentationTimeUs);
        assertEquals(6, info.size);
    }

    @Test
    public void segmentIndexGivesItsFixedAnswers() {
        SegmentUri uri = new SegmentUri();
        InjectedHandler index = new InjectedHandler(0, uri);
        // getDataSource returns the held SegmentUri for index 42, and getDuration gives back its
        // duration argument.
        assertSame(uri, index.getDataSource(42));
        assertEquals(9_000L, index.getDuration(3, 9_000L));
        assertEquals(Long.MIN_VALUE + 1, index.getUnsetTime(1, 2));
        // For these inputs, presentation time and sample spacing are 1, and every offset and
        // adjusted position is 0.
        assertEquals(List.of(1L, 1L, 0L, 0L, 0L, 0L), List.of(index.getPresentationTime(5), index.getSampleSpacing(5, 6),
                index.getAdjustedPosition(5, 6), index.getInitialOffset(), index.getSeekOffset(5), index.getStartOffset(5, 6)));
        assertTrue(index.isReady());
    }

    private static ChildPeriod child(TrackGroup... groups) {
        ChildPeriod period = new ChildPeriod();
        period.trackGroups = new TrackGroupArray(groups);
        return period;
    }

    @Test
    public void mergingPeriodMergesOnceEveryChildIsLoaded() {
        List<String> events = new ArrayList<>();
        MergingPeriod.Callback callback = new MergingPeriod.Callback() {
            @Override
            public void onPrepared(MergingPeriod period) {
                events.add("prepared");
            }

            @Override
            public void removeListener(MergingPeriod period) {
                events.add("removed");
            }
        };
        TrackGroup[] groups = {new TrackGroup(), new TrackGroup(), new TrackGroup(), new TrackGroup(), new TrackGroup()};
        ChildPeriod second = child();
        // The three children hold two, zero and three groups, so the merge must keep their order
        // across an empty child.
        MergingPeriod merging = new MergingPeriod(callback, child(groups[0], groups[1]), second, child(groups[2], groups[3], groups[4]));
        InjectedHandler handler = new InjectedHandler(0, merging);
        handler.finishLoading();
        // Two of the three pending children are done, so nothing is merged and no callback has
        // fired.
        handler.finishLoading();
        assertNull(merging.trackGroups);
        assertTrue(events.isEmpty());
        handler.finishLoading();
        // The third call merges in child order: 2 + 0 + 3 = 5 groups, with index 2 taken from the
        // third child.
        assertEquals(5, merging.trackGroups.length);
        for (int i = 0; i < 5; i++) {
            assertSame(groups[i], merging.trackGroups.get(i));
        }
        handler.removeListener(second);
        // onPrepared came from the last finishLoading; removeListener on a child reports the
        // merging period to its callback.
        assertEquals(List.of("prepared", "removed"), events);

        MergingPeriod unprepared = new MergingPeriod(callback, new ChildPeriod());
        // A child without track groups fails ensurePrepared when loading finishes, even as the
        // only child.
        assertThrows(IllegalStateException.class, new InjectedHandler(0, unprepared)::finishLoading);
    }

    @Test
    public void audioSinkErrorIsLoggedAndDispatched() {
        List<Exception> heard = new ArrayList<>();
        Exception error = new IllegalStateException("sink underrun");
        Handler main = new Handler(Looper.getMainLooper());
        new InjectedHandler(0, new AudioRenderer(new AudioEventDispatcher(main, heard::add))).onAudioSinkError(error);
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("MediaCodecAudioRenderer").get(0);
        assertEquals("Audio sink error", logged.msg);
        assertSame(error, logged.throwable);
        // The error is logged at once but dispatched by posting to the handler, so the listener
        // hears nothing until the main looper runs.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(error), heard);

        new InjectedHandler(0, new AudioRenderer(new AudioEventDispatcher(null, heard::add))).onAudioSinkError(error);
        assertEquals(2, ShadowLog.getLogsForTag("MediaCodecAudioRenderer").size());
        // With a null handler the error is still logged, bringing the count to 2, but no event is
        // dispatched.
        assertEquals(1, heard.size());
    }
}
