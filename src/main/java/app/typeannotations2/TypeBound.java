package app.typeannotations2;

import f6.b0_2;
import f6.e;
import f6.f0_2;
import f6.i0_2;
import f6.s_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime and readable through reflection wherever a type use or type parameter
 * carries it.
 */
@b0_2(s_2.STRING)
@e(i0_2.LOWER_BOUND)
@f0_2(TypeQualifierDefault.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeBound {

}
