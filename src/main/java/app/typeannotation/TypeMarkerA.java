/*
 * Polymorphic Checker Framework qualifier for the hierarchy topped by TypeMarkerF; at each use,
 * the checker resolves it to a concrete qualifier from that hierarchy.
 */
package app.typeannotation;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@PolymorphicQualifier(TypeMarkerF.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerA {}
