package app.typeannotations;

import f6.f0_2;
import f6.g0_2;
import f6.i0_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Readable through reflection at runtime; applies only to type uses and type parameters.
 */
@f0_2(NullabilityAnnotation.class)
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ExplicitBoundsAnnotation {

}
