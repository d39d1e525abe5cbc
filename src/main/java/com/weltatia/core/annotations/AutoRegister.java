/*
 * Marks a type with a boolean flag that defaults to true; it is kept at runtime so it can be read
 * by reflection.
 */
package com.weltatia.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoRegister {

	boolean value() default true;
}
