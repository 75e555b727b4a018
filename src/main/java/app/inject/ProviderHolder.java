/*
 * Wraps one Provider; InjectedHandler's set constructor maps each holder to its provider.
 */
package app.inject;

import com.google.firebase.inject.Provider;

public final class ProviderHolder {
    public final Provider provider;

    public ProviderHolder(Provider provider) {
        this.provider = provider;
    }
}
