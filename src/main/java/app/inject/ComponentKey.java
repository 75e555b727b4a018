package app.inject;

/**
 * Key under which InjectedHandler's set constructor stores a provider.
 */
public final class ComponentKey {
}
