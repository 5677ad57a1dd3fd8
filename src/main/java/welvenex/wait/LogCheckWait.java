/*
 * Builds a wait that succeeds once a container's log contains the given message.
 */
package welvenex.wait;

import welvenex.container.Container;

import java.util.function.Predicate;

public final class LogCheckWait {
    public static Predicate<Container> logMessage(String message) {
        return container -> container.hasLogEntry(message);
    }
}
