package app.parcel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An empty Target means Java code cannot place this on any declaration; Source retention means it
 * is discarded after compiling.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({})
@x3.e(x3.a_2.SOURCE)
@x3.f(allowedTargets = {
        x3.b_2.PROPERTY
})
public @interface PropertyAnnotation {
}
