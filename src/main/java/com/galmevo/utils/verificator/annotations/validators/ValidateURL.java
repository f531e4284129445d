package com.galmevo.utils.verificator.annotations.validators;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate fields of StringValue. During verification verificator check if field is contain
 * valid URL, and if annotated field contain only invalid value VerifyException should
 * be thrown.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ValidateURL {
}
