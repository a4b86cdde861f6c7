// Stand-in for DeepLinkDispatch's DeepLink annotation (com.airbnb:deeplinkdispatch 5.x; the served 5.1.0
// annotation has no default value, and the 5.x runtime is not served).
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface DeepLink {
    String IS_DEEP_LINK = "is_deep_link_flag";
    String URI = "deep_link_uri";

    String[] value() default {};
}
