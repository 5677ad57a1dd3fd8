package welvenex.container;

/**
 * View of a running container that wait predicates can query.
 */
public interface Container {
    boolean hasLogEntry(String text);

    /** %HOST% becomes the Docker host, %EPORT% the host port published for containerPort. */
    String format(String pattern, int containerPort);
}
