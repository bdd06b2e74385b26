/*
 * Checker Framework qualifier placed directly below TypeUseMarker; it is the hierarchy's default
 * for unannotated types and is also applied by default to exception parameters and upper bounds,
 * with string tags that default to none.
 */
package annotations.tags;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@org.checkerframework.framework.qual.DefaultFor({TypeUseLocation.EXCEPTION_PARAMETER, TypeUseLocation.UPPER_BOUND})
@SubtypeOf(TypeUseMarker.class)
@org.checkerframework.framework.qual.DefaultQualifierInHierarchy
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseTags {
    String[] value() default {};
}
