package app.typeannotation;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.UpperBoundFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Its SubtypeOf entry is TypeMarkerF, as for TypeMarkerA and TypeMarkerG.
 */
@SubtypeOf(TypeMarkerF.class)
@org.checkerframework.framework.qual.DefaultFor(
        value = TypeUseLocation.EXCEPTION_PARAMETER,
        typeKinds = {
                TypeKind.BYTE,
                TypeKind.INT,
                TypeKind.LONG,
                TypeKind.SHORT,
                TypeKind.FLOAT,
                TypeKind.DOUBLE},
        types = {
                Byte.class,
                Integer.class,
                Long.class,
                Short.class,
                Float.class,
                Double.class})
@UpperBoundFor(
        typeKinds = {
                TypeKind.FLOAT,
                TypeKind.DOUBLE,
        },
        types = {Float.class, Double.class})
@Documented
@DefaultQualifierInHierarchy
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerB {}
