/*
 * A JUnit 4 runner that builds its containers from the test class's public nested WelvenexModule
 * subclass, starts them once per class through a class rule, and injects them into each test
 * instance by the names given in InjectContainer.
 */
package welvenex.junit4;

import welvenex.WelvenexModule;
import welvenex.annotations.InjectContainer;
import welvenex.container.GenericContainer;

import java.util.*;

import org.junit.rules.TestRule;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkField;

public class WelvenexRunner extends BlockJUnit4ClassRunner {
    private final WelvenexModule module;
    private final Map<String, GenericContainer> containers;

    public WelvenexRunner(Class<?> testClass) throws Exception {
        super(testClass);
        // The first public member class assignable to WelvenexModule is instantiated through its
        // no-argument constructor; with none, get throws and the runner cannot be built.
        module = (WelvenexModule) Arrays.stream(testClass.getClasses()).filter(WelvenexModule.class::isAssignableFrom)
                .findFirst().get().getDeclaredConstructor().newInstance();
        containers = module.configure();
    }

    @Override
    protected List<TestRule> classRules() {
        final List<TestRule> rules = super.classRules();
        rules.add(WelvenexRule.forContainers(module.getConfig(), containers.values().toArray(new GenericContainer[0])));
        return rules;
    }

    @Override
    protected Object createTest() throws Exception {
        final Object test = super.createTest();
        for (FrameworkField field : getTestClass().getAnnotatedFields(InjectContainer.class)) {
            final GenericContainer container = containers.get(field.getAnnotation(InjectContainer.class).name());
            // Fields naming an unbound container are left untouched.
            if (container != null) {
                field.getField().setAccessible(true);
                field.getField().set(test, container);
            }
        }
        return test;
    }
}
