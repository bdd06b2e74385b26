package app.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source retention only: it is gone after compiling, and reflection never sees it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE_USE)
@x3.e(x3.a_2.SOURCE)
@x3.f(allowedTargets = {
        x3.b_2.TYPE,
})
public @interface SourceTypeUseAnnotation {
}
