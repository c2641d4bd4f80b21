/*
 * Runtime-retained method marker holding an int request code, so reflection can match the method
 * to a request.
 */
package org.cocos2dx.javascript.box.utils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 请求码对应的权限全部授予时调用 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    int value();
}
