package annotations.tags;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A marker annotation that can be placed:
 * on type uses (ElementType.TYPE_USE)
 * and on type parameters (ElementType.TYPE_PARAMETER)
 */
@PolymorphicQualifier(TypeUseMarker.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DocumentedTypeUse {

}
