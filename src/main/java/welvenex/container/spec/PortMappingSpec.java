/*
 * A TCP port binding with an empty host side, so Docker chooses the published host port.
 */
package welvenex.container.spec;

import com.github.dockerjava.api.model.*;

public final class PortMappingSpec extends PortBinding {
    private PortMappingSpec(int containerPort) {
        super(Ports.Binding.empty(), ExposedPort.tcp(containerPort));
    }

    public static PortMappingSpec random(int containerPort) {
        return new PortMappingSpec(containerPort);
    }
}
