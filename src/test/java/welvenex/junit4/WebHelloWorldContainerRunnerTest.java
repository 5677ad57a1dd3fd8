/*
 * Starts a web server image through WelvenexRunner and checks its home page over HTTP. The nested
 * module maps container port 80 to a random host port, adds waits on that port and binds the
 * container by name. The test then builds the URL from the injected container and expects status
 * 200 with a greeting in the body.
 */
package welvenex.junit4;

import com.jayway.restassured.RestAssured;
import com.jayway.restassured.response.Response;

import welvenex.WelvenexModule;
import welvenex.annotations.InjectContainer;
import welvenex.config.Config;
import welvenex.container.Container;
import welvenex.container.GenericContainer;
import welvenex.container.GenericContainerBuilder;
import welvenex.container.spec.PortMappingSpec;
import welvenex.sources.NamedContainerSource;
import welvenex.wait.PortListeningWait;
import welvenex.wait.PortStatusWait;

import org.hamcrest.Matchers;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(WelvenexRunner.class)
public class WebHelloWorldContainerRunnerTest {
    public static final class ContainerModule extends WelvenexModule {
        @Override
        protected void configureContainers() {
            final GenericContainer container = GenericContainerBuilder.forSource(NamedContainerSource.named("tutum/hello-world:latest"))
                    .port(PortMappingSpec.random(80))
                    .waitFor(PortListeningWait.portListening(80))
                    .waitFor(PortStatusWait.portStatus(80, 200))
                    .build();
            config(Config.defaultConnection());
            bindContainer("hello-world", container);
        }
    }

    @InjectContainer(name = "hello-world")
    Container helloWorld;

    @Test
    public void testHelloWorld() {
        // The 80 here is the container-side port declared with PortMappingSpec.random, not the
        // host port.
        String address = helloWorld.format("http://%HOST%:%EPORT%/", 80);
        final Response response = RestAssured.when().get(address).thenReturn();
        response.then().statusCode(200);
        response.then().body(Matchers.containsString("Hello world!"));
    }
}
