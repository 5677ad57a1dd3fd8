/*
 * Performs the same log check as the class-rule test, but sets up the container through
 * WelvenexRunner instead of a rule. The nested module sets the connection and binds the container
 * under a name, and the test reads the log through the field annotated with that name.
 */
package welvenex.junit4;

import welvenex.WelvenexModule;
import welvenex.annotations.InjectContainer;
import welvenex.config.Config;
import welvenex.container.Container;
import welvenex.container.GenericContainer;
import welvenex.container.GenericContainerBuilder;
import welvenex.sources.NamedContainerSource;
import welvenex.wait.LogCheckWait;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(WelvenexRunner.class)
public class HelloWorldContainerRunnerTest {
    /**
     * Public static nested module with an overridden configureContainers, the shape WelvenexRunner
     * looks for when it builds the containers.
     */
    public static final class ContainerModule extends WelvenexModule {
        @Override
        protected void configureContainers() {
            final GenericContainer container = GenericContainerBuilder.forSource(NamedContainerSource.named("hello-world:latest"))
                    .waitFor(LogCheckWait.logMessage("Hello from Docker!"))
                    .build();
            config(Config.defaultConnection());
            // This binding name must match the name in @InjectContainer on the helloWorld field,
            // because that string is the only link between the bound container and the field the
            // test uses.
            bindContainer("hello-world", container);
        }
    }

    @InjectContainer(name = "hello-world")
    Container helloWorld;

    @Test
    public void testHelloWorld() {
        Assert.assertThat(helloWorld.hasLogEntry("Hello from Docker!"), Matchers.is(true));
    }
}
