/*
 * Method-only marker with no elements, included in generated documentation and kept in class files
 * but not at runtime.
 */
package annotations.method;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Documented
public @interface MethodAnnotation {
}
