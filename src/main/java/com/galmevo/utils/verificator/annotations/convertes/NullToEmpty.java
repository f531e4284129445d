package com.galmevo.utils.verificator.annotations.convertes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate fields with String value. After verification processes field's with NULL values
 * should be
 * filled with empty string value (empty string has zero length and cannot be null).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NullToEmpty {
}
