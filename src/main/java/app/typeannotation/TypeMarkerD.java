package app.typeannotation;

import f6.f0_2;
import f6.g0_2;
import f6.i0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@f0_2(TypeMarkerC.class)
@g0_2({
        i0_2.EXPLICIT_LOWER_BOUND,
        i0_2.EXPLICIT_UPPER_BOUND
})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerD {}
