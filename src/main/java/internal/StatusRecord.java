/*
 * Same three public fields as StatusDetails, but a separate, unrelated type.
 */
package internal;

public class StatusRecord {
    public int statusCode;
    public String errorMessage;
    public int bufferSize;
}
