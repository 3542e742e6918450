package selrorix.video.maker;

import java.io.IOException;
import java.net.BindException;
import localserver.LocalServer;

/** Starts the local stand-in server once on the port that stubs/data/settings.json names (18080). */
public final class TestServer {
    private static LocalServer server;

    public static synchronized void ensure() throws IOException {
        if (server != null) return;
        try {
            server = LocalServer.start(18080);
        } catch (BindException alreadyRunning) {
            // started by an earlier test class (another sandbox class loader) or by hand
        }
    }
}
