/*
 * Runtime marker on a class; Verificator processes the declared fields of only those instances
 * carrying it.
 */
package com.galmevo.utils.verificator.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Verifiable {
}
