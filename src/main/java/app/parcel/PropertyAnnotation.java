/*
 * Annotation kept only in source; its empty Java target allows no Java element, while Kotlin code
 * may place it on properties.
 */
package app.parcel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({})
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {
        kotlin.annotation.AnnotationTarget.PROPERTY
})
public @interface PropertyAnnotation {
}
