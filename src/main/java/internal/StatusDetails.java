/*
 * Mutable status triple; StatusRecord has the same three public fields.
 */
package internal;

public class StatusDetails {
    public int statusCode;
    public String errorMessage;
    public int bufferSize;
}
