/*
 * Applies annotation-driven conversions and checks to objects by reflection, and validates email
 * and URL strings. verify walks the declared fields of a @Verifiable object and passes each value
 * through processFieldsAnnotations, which converts strings and runs checks. It then descends into
 * collection and array elements and into fields whose declared type is @Verifiable, and finally
 * writes the converted value back into the same object. Checks fail through Preconditions, whose
 * IllegalArgumentException verify turns into VerifyException, while a null in a @NotNull field
 * throws VerifyException directly. StringVerifierHelper holds the shared regex patterns and string
 * helpers.
 */
package com.galmevo.utils.verificator.verify;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.galmevo.utils.verificator.annotations.Verifiable;
import com.galmevo.utils.verificator.annotations.convertes.CapitalizeWords;
import com.galmevo.utils.verificator.annotations.convertes.NullToEmpty;
import com.galmevo.utils.verificator.annotations.convertes.ToLowerCase;
import com.galmevo.utils.verificator.annotations.validators.NotEmpty;
import com.galmevo.utils.verificator.annotations.validators.NotNull;
import com.galmevo.utils.verificator.annotations.validators.ValidateEmail;
import com.galmevo.utils.verificator.annotations.validators.ValidateURL;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Verificator {
    @SuppressWarnings("UnusedDeclaration")
    private Verificator() { //prevent creating instances of this class
    }

    /**
     * Used only to log fields that reflection cannot read or write; such fields are skipped, not
     * failed.
     */
    private static final Logger LOGGER = Logger.getLogger(Verificator.class);

    /**
     * One helper is shared by all static methods; it keeps no mutable state, and each match
     * creates its own Matcher from the compiled patterns.
     */
    private static StringVerifierHelper stringFormatter = new StringVerifierHelper();

    private static class StringVerifierHelper {
        private final Pattern EMAIL_PATTERN = Pattern
                .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        /**
         * Hosts need a dot and then at least 2 letters; as the path set holds letters too, longer
         * top-level names such as ".info" pass as well. The "&amp;"
         * inside the character class adds the letters a, m, p and ";" to the set, not only "&".
         */
        private final Pattern URL_PATTERN = Pattern
                .compile("^(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?/?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&amp;%\\$#\\=~])*$");

        /**
         * Uppercases each letter that starts the string or follows a character that is neither
         * letter nor digit, and leaves the case of other letters alone. Example: "hello world-war
         * 2nd" becomes "Hello World-War 2nd"; the w after - is raised, but the n after 2 is not.
         */
        public String capitalizeLettersOfEachWords(String input) {
            char[] chars = input.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                if (Character.isLetter(chars[i])) {
                    if (0 == i || !Character.isLetterOrDigit(chars[i - 1])) {
                        chars[i] = Character.toUpperCase(chars[i]);
                    }
                }
            }

            input = new String(chars);
            return input;
        }

        /**
         * Uppercases only the first character; an empty string throws
         * ArrayIndexOutOfBoundsException at chars[0].
         */
        public String capitalizeWord(String word) {
            char[] chars = word.toCharArray();

            chars[0] = Character.toUpperCase(chars[0]);
            word = new String(chars);

            return word;
        }

        /**
         * The whole string must match, so leading or trailing spaces make the address invalid.
         */
        public boolean validateEmail(String email) {
            if (EMAIL_PATTERN.matcher(email).matches()) {
                return true;
            } else {
                return false;
            }
        }

        public boolean validateUrl(String url) {
            if (URL_PATTERN.matcher(url).matches()) {
                return true;
            } else {
                return false;
            }

        }
    }

    public static <T> T verify(T object) throws VerifyException {
        T result = object;

        if (result != null) {
            Class clazz = result.getClass();

            //process all fields if data-model class is annotated @Verifiable
            if (clazz.isAnnotationPresent(Verifiable.class)) {
                for (Field field : clazz.getDeclaredFields()) {
                    try {
                        // Lets private fields be read and written; without it get and set on them
                        // throw IllegalAccessException.
                        field.setAccessible(true);
                        Object fieldValue = field.get(result);

                        // Conversions run before element and nested handling, so the value written
                        // back at the end is the converted one.
                        fieldValue = processFieldsAnnotations(clazz, field, fieldValue);

                        // Each element gets the field's annotations and is verified, but replaced
                        // elements are not written back, so converters change nothing inside
                        // collections or arrays, and a null element makes verify throw. A null
                        // collection or array field is skipped.
                        if (Iterable.class.isAssignableFrom(field.getType()) && fieldValue != null) {
                            Iterable iterable = Iterable.class.cast(fieldValue);
                            // The field's annotations also apply to each element: a List<String>
                            // annotated @ValidateEmail checks every string, while the list value
                            // itself skips that check because it is not a String.
                            for (Object item : iterable) {
                                item = processFieldsAnnotations(clazz, field, item);
                                verify(item);
                            }
                        } else if (field.getType().isArray() && fieldValue != null) {
                            // Array.get boxes primitive elements, so an int[] yields Integer
                            // values, which verify returns unchanged.
                            int length = Array.getLength(fieldValue);

                            for (int i = 0; i < length; i++) {
                                Object arrayElement = Array.get(fieldValue, i);

                                arrayElement = processFieldsAnnotations(clazz, field, arrayElement);
                                verify(arrayElement);
                            }
                        }

                        // Tests the declared field type, not the runtime class: a field declared
                        // as Object that holds a @Verifiable instance is not descended into.
                        if (field.getType().isAnnotationPresent(Verifiable.class)
                                && fieldValue != null) {
                            fieldValue = verify(fieldValue);
                        }

                        field.set(result, fieldValue);
                    } catch (IllegalAccessException e) {
                        LOGGER.error(e);
                    } catch (IllegalArgumentException e) {
                        throw new VerifyException(e.getMessage());
                    }
                }
            }
        } else {
            throw new VerifyException("Object to verify is NULL!");
        }

        return result;
    }

    /**
     * Reports a bad address as false instead of throwing.
     */
    public static boolean validateEmailSafe(String email) {
        return stringFormatter.validateEmail(email);
    }

    public static boolean validateUrlSafe(String url) {
        return stringFormatter.validateUrl(url);
    }

    /**
     * The exception message includes the rejected value.
     */
    public static void validateEmail(String email) throws VerifyException {
        if (!validateEmailSafe(email)) {
            throw new VerifyException("Invalid email " + email);
        }
    }

    public static void validateUrl(String url) throws VerifyException {
        if (!validateUrlSafe(url)) {
            throw new VerifyException("Invalid url " + url);
        }
    }

    private static <T> Object processFieldsAnnotations(Class clazz, Field field, Object fieldValue) throws VerifyException {
        for (Annotation annotation : field.getAnnotations()) {
            // A null value meets only @NotNull and @NullToEmpty; every other annotation is ignored
            // for null.
            if (fieldValue == null) {
                //-----------Process @NotNull annotation--------------------//
                if (NotNull.class.equals(annotation.annotationType())) {
                    throw new VerifyException(MessageFormat
                            .format("Instance of class {0} has a field {1} annotated @NotNull with NULL value",
                                    clazz.getName(), field.getName()));
                }
                //-----------Process @NullToEmpty annotation---------------//
                if (NullToEmpty.class.equals(annotation.annotationType())) {
                    // Uses the declared type because a null value has no runtime class; a null
                    // field of any other type stays null.
                    if (String.class.equals(field.getType())) {
                        fieldValue = Strings.nullToEmpty((String) fieldValue);
                    }
                }
            } else {
                //-----------Process @NotEmpty annotation-------------------//
                if (NotEmpty.class.equals(annotation.annotationType())) {
                    // Non-null checks use the runtime class, so a field declared as Object that
                    // holds a String is still checked.
                    if (String.class.equals(fieldValue.getClass())) {
                        String notEmptyValue = String.class.cast(fieldValue);

                        // The message is formatted even when the check passes.
                        Preconditions.checkArgument(!notEmptyValue.isEmpty(), MessageFormat
                                .format("Instance of class {0} has a field \"{1}\" annotated @NotEmpty with EMPTY value",
                                        clazz.getName(), field.getName()));
                    }
                }
                //-----------Process @ValidateEmail annotation-------------------//
                if (ValidateEmail.class.equals(annotation.annotationType())) {
                    if (String.class.equals(fieldValue.getClass())) {
                        String email = String.class.cast(fieldValue);

                        Preconditions.checkArgument(stringFormatter.validateEmail(email), MessageFormat
                                .format("Instance of class {0} has a field \"{1}\" annotated @ValidateEmail with invalid email \"{2}\"",
                                        clazz.getName(), field.getName(), fieldValue));
                    }
                }
                //-----------Process @ValidateURL annotation-------------------//
                if (ValidateURL.class.equals(annotation.annotationType())) {
                    if (String.class.equals(fieldValue.getClass())) {
                        String url = String.class.cast(fieldValue);

                        Preconditions.checkArgument(stringFormatter.validateUrl(url), MessageFormat
                                .format("Instance of class {0} has a field \"{1}\" annotated @ValidateUrl with invalid URL \"{2}\"",
                                        clazz.getName(), field.getName(), fieldValue));
                    }
                }
                //-----------Process @ToLowerCase annotation-------------------//
                if (ToLowerCase.class.equals(annotation.annotationType())) {
                    if (String.class.equals(fieldValue.getClass())) {
                        String toLowerCase = String.class.cast(fieldValue);

                        // Uses the JVM default locale, as String.toLowerCase() without arguments
                        // does.
                        fieldValue = toLowerCase.toLowerCase();
                    }
                }

                //-----------Process @CapitalizeWords annotation-------------------//
                if (CapitalizeWords.class.equals(annotation.annotationType())) {
                    if (String.class.equals(fieldValue.getClass())) {
                        String capitalizedWords = String.class.cast(fieldValue);

                        // Letters after the first of each word keep their case: "mcDONALD" becomes
                        // "McDONALD".
                        fieldValue = stringFormatter.capitalizeLettersOfEachWords(capitalizedWords);
                    }
                }
            }
        }

        return fieldValue;
    }
}
