/*
 * Stand-in for RongCloud IMLib's MessageTag: names a MessageContent type on the wire. The
 * in-process hub (InProcessHub) reads value() to decode registered types from their bytes.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    /**
     * The SDK's flag constants, such as ISPERSISTED and ISCOUNTED, are absent here.
     */
    int flag() default 0;
}
