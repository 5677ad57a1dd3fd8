/*
 * Wraps a Docker image reference, such as hello-world:latest, for the container builder.
 */
package welvenex.sources;

public final class NamedContainerSource {
    public final String image;

    private NamedContainerSource(String image) {
        this.image = image;
    }

    public static NamedContainerSource named(String image) {
        return new NamedContainerSource(image);
    }
}
