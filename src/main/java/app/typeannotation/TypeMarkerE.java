package app.typeannotation;

import f6.f0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Its f0_2 names both TypeMarkerG and TypeMarkerB, the char and numeric markers.
 */
@f0_2({
        TypeMarkerG.class,
        TypeMarkerB.class
})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerE {}
