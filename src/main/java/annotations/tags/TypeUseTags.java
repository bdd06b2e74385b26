package annotations.tags;

import f6.f0_2;
import f6.i0_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A runtime type-use annotation: reflection finds it through AnnotatedType, not through
 * getAnnotation on declarations.
 */
@f6.e({i0_2.EXCEPTION_PARAMETER, i0_2.UPPER_BOUND})
@f0_2(TypeUseMarker.class)
@f6.h_2
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseTags {
    String[] value() default {};
}
