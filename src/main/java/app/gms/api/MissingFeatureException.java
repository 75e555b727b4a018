/*
 * Unchecked exception recording which Feature was absent; its message is rebuilt on each call as
 * "Missing " plus the feature's string form.
 */
package app.gms.api;

import feature.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature missingFeature;

    public MissingFeatureException(Feature missingFeature) {
        this.missingFeature = missingFeature;
    }

    @Override
    public final String getMessage() {
        return "Missing " + missingFeature;
    }
}
