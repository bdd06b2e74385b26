package app.typeannotation;

import f6.f0_2;
import f6.h0_2;
import f6.h_2;
import f6.i0_2;
import f6.k0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Its f0_2 entry is TypeMarkerF, as for TypeMarkerA and TypeMarkerG.
 */
@f0_2(TypeMarkerF.class)
@f6.e(
        value = i0_2.EXCEPTION_PARAMETER,
        typeKinds = {
                h0_2.BYTE,
                h0_2.INT,
                h0_2.LONG,
                h0_2.SHORT,
                h0_2.FLOAT,
                h0_2.DOUBLE},
        types = {
                Byte.class,
                Integer.class,
                Long.class,
                Short.class,
                Float.class,
                Double.class})
@k0_2(
        typeKinds = {
                h0_2.FLOAT,
                h0_2.DOUBLE,
        },
        types = {Float.class, Double.class})
@Documented
@h_2
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerB {}
