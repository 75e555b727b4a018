package app.gms.api;

import com.google.android.gms.common.api.Status;

/**
 * Checked exception that keeps the causing Status in a public field alongside the formatted
 * message.
 */
public class ApiStatusException extends Exception {
    public final Status status;

    public ApiStatusException(Status status) {
        // Message is "<status code>: <status message>", with an empty message when none is set
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }
}
