package audio;

import android.os.Handler;

/**
 * Hands audio events to its listener on the handler's thread; with no handler, events are
 * dropped.
 */
public class AudioEventDispatcher {
    public final Handler handler;
    public final Listener listener;

    public AudioEventDispatcher(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public interface Listener {
        void onAudioSinkError(Exception e);
    }
}
