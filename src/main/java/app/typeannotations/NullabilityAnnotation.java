package app.typeannotations;

import f6.b0_2;
import f6.e;
import f6.f0_2;
import f6.h_2;
import f6.i0_2;
import f6.q_2;
import f6.s_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime; ExplicitBoundsAnnotation names this type in its own meta-annotation.
 */
@b0_2(s_2.NULL)
@e(i0_2.LOWER_BOUND)
@f0_2({})
@h_2
@q_2
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullabilityAnnotation {

}
