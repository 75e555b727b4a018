/*
 * Exposes a process-wide mainInstance, built once at class load from a new ExceptionMapper and the
 * main Looper; the mapper is reachable as apiClient.
 */
package app.gms.api;

import android.os.Looper;

import v4.ExceptionMapper;

public final class MainApiHolder {
    public static final MainApiHolder mainInstance =
            new MainApiHolder(new ExceptionMapper(), Looper.getMainLooper());

    public final ExceptionMapper apiClient;

    public MainApiHolder(ExceptionMapper internalClient, Looper looper) {
        this.apiClient = internalClient;
    }
}
