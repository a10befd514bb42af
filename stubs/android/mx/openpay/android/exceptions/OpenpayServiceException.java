// Stand-in for the Openpay Android SDK: an operation refused by the service, with its description.
package mx.openpay.android.exceptions;

public class OpenpayServiceException extends Exception {
    private final String description;

    public OpenpayServiceException(String description) {
        super(description);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
