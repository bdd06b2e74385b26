/*
 * Class-level annotation carrying string tags, readable at runtime; @Inherited makes a subclass
 * without its own copy report its superclass's.
 */
package annotations.tags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InheritedTags {

    String[] value() default {};
}
