/*
 * Builds a wait that requests the root path over HTTP on the published host port and passes only
 * when the response code equals status; connection errors count as not ready.
 */
package welvenex.wait;

import welvenex.container.Container;

import java.io.IOException;
import java.net.*;
import java.util.function.Predicate;

public final class PortStatusWait {
    public static Predicate<Container> portStatus(int port, int status) {
        return container -> {
            try {
                final URL url = new URL(container.format("http://%HOST%:%EPORT%/", port));
                return ((HttpURLConnection) url.openConnection()).getResponseCode() == status;
            } catch (IOException e) {
                return false;
            }
        };
    }
}
