package standin;

/**
 * The stand-in of the remote side (platform server, LAN and direct devices, SMS server), read
 * from the one data file stubs/world.txt.
 */
public class World {
	private static World sWorld;

	public static synchronized World get() {
		if (sWorld == null) {
			sWorld = new World();
		}
		return sWorld;
	}
}
