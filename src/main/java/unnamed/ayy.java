package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kotlin's class metadata (kotlin.Metadata) under renamed elements: a = kind, b = metadata
 * version, c = bytecode version, d = data, e = strings, h = extra flags.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ayy {
    int a() default 1;

    int[] b() default {};

    int[] c() default {};

    String[] d() default {};

    String[] e() default {};

    int h() default 0;
}
