package app.typeannotation;

import f6.f0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Its only f0_2 entry is TypeMarkerE, which in turn lists TypeMarkerG and TypeMarkerB.
 */
@f0_2(TypeMarkerE.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerC {}
