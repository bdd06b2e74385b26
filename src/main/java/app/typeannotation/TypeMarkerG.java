/*
 * Checker Framework qualifier directly under TypeMarkerF, applied by default to char and Character
 * wherever they appear and used as their upper bound, so these types carry only it or a qualifier
 * below it, such as TypeMarkerE.
 */
package app.typeannotation;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.UpperBoundFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(TypeMarkerF.class)
@org.checkerframework.framework.qual.DefaultFor(
        typeKinds = TypeKind.CHAR,
        types = Character.class)
@UpperBoundFor(
        typeKinds = TypeKind.CHAR,
        types = {Character.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerG {}
