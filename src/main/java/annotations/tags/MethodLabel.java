/*
 * Runtime method annotation whose value is a Java expression string defaulting to "this"; the
 * Checker Framework InheritedAnnotation passes it to overriding methods, and repeated uses are
 * gathered into the nested MethodLabels container.
 */
package annotations.tags;

import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.JavaExpression;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@InheritedAnnotation
@Repeatable(MethodLabel.MethodLabels.class)
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodLabel {
    @JavaExpression
    String value() default "this";

    @InheritedAnnotation
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @interface MethodLabels {
        MethodLabel[] value();
    }
}
