/*
 * Type-use annotation kept only in source for both Java and Kotlin, so it never reaches class
 * files and cannot be found through reflection.
 */
package net.vallavan.heartrateometer.camera;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;


@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE_USE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {
        kotlin.annotation.AnnotationTarget.TYPE,
})
public @interface CameraTypeAnnotation {
}
