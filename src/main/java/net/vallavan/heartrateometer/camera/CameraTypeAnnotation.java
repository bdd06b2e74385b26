package net.vallavan.heartrateometer.camera;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import x3.e;
import x3.f;

/**
 * Source retention only: the compiler discards it, so neither class files nor reflection ever see
 * it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE_USE)
@e(x3.a_2.SOURCE)
@f(allowedTargets = {
        x3.b_2.TYPE,
})
public @interface CameraTypeAnnotation {
}
