/*
 * Verificator reads this only from fields and throws VerifyException when an annotated field holds
 * null.
 */
package com.galmevo.utils.verificator.annotations.validators;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface NotNull {
}
