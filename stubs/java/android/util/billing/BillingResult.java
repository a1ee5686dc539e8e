// Stand-in for the Google Play billing helper's result type: a response code (0 = success) and a message.
package android.util.billing;

public class BillingResult {
	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() { return response; }
	public String getMessage() { return message; }
	public boolean isSuccess() { return response == 0; }
	public boolean isFailure() { return !isSuccess(); }

	public String toString() { return "BillingResult: " + message + " (response " + response + ")"; }
}
