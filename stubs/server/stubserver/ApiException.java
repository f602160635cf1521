// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

/** An error reply: resultCode / resultMessage of the envelope. */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;
	public final String code;

	public ApiException(String code, String message) {
		super(message);
		this.code = code;
	}
}
