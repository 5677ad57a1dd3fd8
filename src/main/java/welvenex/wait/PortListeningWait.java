/*
 * Builds a wait that passes once a TCP connection opens to the host port published for the given
 * container port; any I/O error means not ready.
 */
package welvenex.wait;

import welvenex.container.Container;

import java.io.IOException;
import java.net.Socket;
import java.util.function.Predicate;

public final class PortListeningWait {
    public static Predicate<Container> portListening(int port) {
        return container -> {
            try (Socket socket = new Socket(container.format("%HOST%", port), Integer.parseInt(container.format("%EPORT%", port)))) {
                return true;
            } catch (IOException e) {
                return false;
            }
        };
    }
}
