/*
 * A JUnit 4 test that starts a web container through a static class-level WelvenexRule, waits for
 * its port 80 to serve a 200 response, then sends an HTTP GET to it. The nested module binds the
 * container, and the test finds it again in the rule by name.
 */
package welvenex.junit4;

import com.jayway.restassured.RestAssured;
import com.jayway.restassured.builder.ResponseSpecBuilder;
import com.jayway.restassured.response.Response;

import welvenex.WelvenexModule;
import welvenex.spec.BaseSpecBuilder;
import welvenex.spec.PortMappingSpec;
import welvenex.spec.waiting.WaitFor;

import org.hamcrest.Matchers;
import org.junit.ClassRule;
import org.junit.Test;

public class TestWithWebHelloWorld {

    @ClassRule
    public final static WelvenexRule containerRule = WelvenexRule.forModule(new ContainerModule());

    public final static class ContainerModule extends WelvenexModule {
        protected void configureContainers() {
            // The status-200 expectation built here is passed to portResponse below as a readiness
            // check.
            final ResponseSpecBuilder specBuilder = new ResponseSpecBuilder();
            specBuilder.expectStatusCode(200);
            // The first argument is the name the test uses with get; the waits on container port
            // 80 are chained in call order: listening, then status 200, then a response matching
            // the spec.
            final BaseSpecBuilder container = BaseSpecBuilder.image("hello-world", "tutum/hello-world")
                    // explicit port mapping
                    .port(PortMappingSpec.random(80))
                    .waitFor(WaitFor.portListening(80))
                    .waitFor(WaitFor.portStatus(80, 200))
                    .waitFor(WaitFor.portResponse(80, specBuilder.build()));
            bindContainer(container.build());
        }
    }

    @Test
    public void testHelloWorld() {
        // The address comes from the rule's formatter for container port 80, not from a value
        // fixed in the test.
        final String address = containerRule.get("hello-world").getFormatter().httpFormat(80);
        Response response = RestAssured.when().get(address).thenReturn();
        response.then().statusCode(200);
        response.then().body(Matchers.containsString("Hello world!"));
    }
}
