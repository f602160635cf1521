// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

/** One app part's handlers; listed in GroupwareServer.PARTS. */
public interface Part {
	void register(GroupwareServer server);
}
