package app.typeannotations;

import f6.g0_2;
import f6.i0_2;
import f6.w_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime and allowed only on type uses and type parameters.
 */
@g0_2({i0_2.RECEIVER, i0_2.RETURN})
@w_2
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ReceiverReturnAnnotation {

}
