/*
 * Marks a test field to receive the container bound under name.
 */
package welvenex.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectContainer {
    String name();
}
