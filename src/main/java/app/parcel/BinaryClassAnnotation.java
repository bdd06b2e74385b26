package app.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retention here ensures that our annotation is added to the class file, but not available via
 * reflection at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@x3.e(x3.a_2.BINARY)
@x3.f(allowedTargets = {
        x3.b_2.CLASS,
})
public @interface BinaryClassAnnotation {
}
