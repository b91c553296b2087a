package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kotlin's InlineOnly marker: the function is only ever inlined at its call sites.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface bdd {
}
