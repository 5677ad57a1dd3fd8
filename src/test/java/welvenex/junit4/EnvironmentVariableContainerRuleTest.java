/*
 * Checks that an environment variable set on a container reaches the HTTP service it runs. The
 * static container is passed, with the default connection, to a JUnit class rule, and the single
 * test queries it over HTTP.
 */
package welvenex.junit4;

import com.jayway.restassured.RestAssured;
import com.jayway.restassured.response.Response;

import welvenex.config.Config;
import welvenex.container.GenericContainer;
import welvenex.container.GenericContainerBuilder;
import welvenex.container.spec.PortMappingSpec;
import welvenex.sources.NamedContainerSource;

import org.hamcrest.Matchers;
import org.junit.ClassRule;
import org.junit.Test;

public class EnvironmentVariableContainerRuleTest {
    private static final GenericContainer helloWorld = GenericContainerBuilder.forSource(NamedContainerSource.named("sample-user/http-env-echo:latest"))
            .env("MESSAGE", () -> "Why hello!")
            .port(PortMappingSpec.random(8080))
            .build();

    @ClassRule
    public static final WelvenexRule containerRule = WelvenexRule.forContainers(Config.defaultConnection(), helloWorld);

    @Test
    public void testHelloWorld() {
        // The 8080 given here is the container-side port declared with PortMappingSpec.random, not
        // a host port; the host side is left to the random mapping.
        String address = helloWorld.format("http://%HOST%:%EPORT%/", 8080);
        final Response response = RestAssured.when().get(address).thenReturn();
        response.then().statusCode(200);
        response.then().body(Matchers.containsString("Why hello!"));
    }
}
