// Stand-in for ARouter's @Route (the served arouter-api finds routes only through its build
// plugin or a dex scan): kept at run time so that ARouter's class scan can read the path.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
