/*
 * Declares what a remote-service client must offer: connecting and disconnecting with a reason,
 * reporting connection state, checking an account against scopes, and exposing its scopes,
 * available features, minimum APK version and sign-in need.
 */
package app.gms.api;

import java.util.Set;

import callbacks.ConnectionCallbacks;
import connection.AccountAccessor;
import connection.RemoteCreator;
import feature.Feature;

public interface ApiClient {
    void getRemoteService(RemoteCreator remoteCreator);

    void checkAvailability();

    void connect();

    void disconnect(String reason);

    String getEndpointPackageName();

    void validateAccount(AccountAccessor account, Set scopes);

    Set getScopes();

    Feature[] getAvailableFeatures();

    void registerConnectionCallbacks(ConnectionCallbacks callbacks);

    int getMinApkVersion();

    boolean isConnecting();

    boolean isConnected();

    boolean requiresSignIn();
}
