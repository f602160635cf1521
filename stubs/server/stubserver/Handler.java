// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers one protocol id; returns the envelope's result object (or null). */
public interface Handler {
	JSONObject handle(Call call) throws ApiException, JSONException;
}
