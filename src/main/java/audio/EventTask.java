package audio;

/**
 * Hands one event to the dispatcher's listener when it runs; kind 8 is an audio sink error.
 */
public final class EventTask implements Runnable {
    private final AudioEventDispatcher dispatcher;
    private final Exception error;
    public final int kind;

    public EventTask(AudioEventDispatcher dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        dispatcher.listener.onAudioSinkError(error);
    }
}
