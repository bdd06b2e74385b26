package app.typeannotation;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Its SubtypeOf names both TypeMarkerG and TypeMarkerB, the char and numeric markers.
 */
@SubtypeOf({
        TypeMarkerG.class,
        TypeMarkerB.class
})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerE {}
