package app.typeannotation;

import f6.f0_2;
import f6.h0_2;
import f6.k0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@f0_2(TypeMarkerF.class)
@f6.e(
        typeKinds = h0_2.CHAR,
        types = Character.class)
@k0_2(
        typeKinds = h0_2.CHAR,
        types = {Character.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarkerG {}
