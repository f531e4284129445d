/*
 * Tests Verificator.verify, which applies converter and validator annotations to the fields of
 * @Verifiable classes and throws VerifyException with the field name in the message. Nested
 * objects and list and array elements are walked, while classes without @Verifiable are left
 * untouched. The email and URL checks are also called directly, in throwing and boolean forms.
 */
package com.galmevo.utils.verificator.verify;

import com.galmevo.utils.verificator.annotations.Verifiable;
import com.galmevo.utils.verificator.annotations.convertes.CapitalizeWords;
import com.galmevo.utils.verificator.annotations.convertes.NullToEmpty;
import com.galmevo.utils.verificator.annotations.convertes.ToLowerCase;
import com.galmevo.utils.verificator.annotations.validators.NotEmpty;
import com.galmevo.utils.verificator.annotations.validators.NotNull;
import com.galmevo.utils.verificator.annotations.validators.ValidateEmail;
import com.galmevo.utils.verificator.annotations.validators.ValidateURL;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class VerificatorTest {

    @Verifiable
    static class Person {
        @NullToEmpty String nickname;
        /**
         * All defaults pass every check, so each test breaks one field of a fresh Person.
         */
        @ToLowerCase @ValidateEmail String email = "John.Doe@Example.COM";
        @CapitalizeWords String name = "o'neil 2nd";
        @NotNull @NotEmpty String id = "42";
        @ValidateURL String site = "http://example.com/home?a=1";
    }

    @Verifiable
    static class Team {
        /**
         * Team has no annotated fields; its Person field, list and array are verified recursively.
         */
        Person lead = new Person();
        List<Person> members = Arrays.asList(new Person());
        Person[] guests = new Person[] { new Person() };
    }

    static class Plain {
        @NotNull @ToLowerCase String value = "ABC";
        @NotNull String missing;
    }

    @Test
    public void verifyAppliesConvertersAndValidators() throws VerifyException {
        Person person = new Person();
        // verify changes fields in place and returns the same instance.
        assertSame(person, Verificator.verify(person));
        assertEquals("", person.nickname);
        assertEquals("john.doe@example.com", person.email);
        // Each word starts uppercase, also after the apostrophe, while 2nd is unchanged.
        assertEquals("O'Neil 2nd", person.name);
        assertEquals("42", person.id);
    }

    @Test
    public void validatorsThrowWithFieldName() {
        Person person = new Person();
        // Null and empty ids are each rejected, and the message names the field.
        person.id = null;
        assertVerifyFails(person, "id");
        person = new Person();
        person.id = "";
        assertVerifyFails(person, "id");
        person = new Person();
        person.email = "not-an-email";
        assertVerifyFails(person, "email");
        person = new Person();
        person.site = "example.com";
        assertVerifyFails(person, "site");
    }

    @Test
    public void nestedFieldsListAndArrayElementsAreVerified() throws VerifyException {
        Team team = Verificator.verify(new Team());
        assertEquals("O'Neil 2nd", team.lead.name);
        assertEquals("O'Neil 2nd", team.members.get(0).name);
        assertEquals("O'Neil 2nd", team.guests[0].name);

        team.lead.id = "";
        assertVerifyFails(team, "id");
        team = new Team();
        team.members.get(0).id = null;
        assertVerifyFails(team, "id");
        team = new Team();
        team.guests[0].email = "bad";
        assertVerifyFails(team, "email");
        team = new Team();
        // A null list element fails with a NULL message, but null object, list and array fields
        // are skipped.
        team.members = Arrays.asList((Person) null);
        assertVerifyFails(team, "NULL");

        team = new Team();
        team.lead = null;
        team.members = null;
        team.guests = null;
        assertSame(team, Verificator.verify(team));
    }

    @Test
    public void classWithoutVerifiableIsLeftAlone() throws VerifyException {
        Plain plain = Verificator.verify(new Plain());
        assertEquals("ABC", plain.value);
        assertNull(plain.missing);
    }

    @Test
    public void nullObjectThrows() {
        // Passing null itself gives the same NULL message.
        assertVerifyFails(null, "NULL");
    }

    @Test
    public void validateEmail() throws VerifyException {
        // A plus is accepted before the dot of the local part but not after it; a domain without a
        // dot or an address with a space is refused.
        assertTrue(Verificator.validateEmailSafe("john+tag.doe@mail.example.org"));
        assertFalse(Verificator.validateEmailSafe("john.doe+tag@example.org"));
        assertFalse(Verificator.validateEmailSafe("john@example"));
        assertFalse(Verificator.validateEmailSafe("john doe@example.com"));
        Verificator.validateEmail("john@example.com");
        try {
            Verificator.validateEmail("john@");
            fail();
        } catch (VerifyException e) {
            // The message is Invalid email followed by the input.
            assertEquals("Invalid email john@", e.getMessage());
        }
    }

    @Test
    public void validateUrl() throws VerifyException {
        assertTrue(Verificator.validateUrlSafe("https://www.example.com:8080/a/b.html?x=1#top"));
        assertTrue(Verificator.validateUrlSafe("ftp://files.example.de"));
        // A scheme is required, and a host without a dotted domain, such as localhost, is refused.
        assertFalse(Verificator.validateUrlSafe("www.example.com"));
        assertFalse(Verificator.validateUrlSafe("http://localhost:8080/a"));
        Verificator.validateUrl("http://example.com");
        try {
            Verificator.validateUrl("mailto:a@b.com");
            fail();
        } catch (VerifyException e) {
            assertEquals("Invalid url mailto:a@b.com", e.getMessage());
        }
    }

    /**
     * Fails unless verify throws with messagePart in its message; the actual message is shown when
     * the check fails.
     */
    private static void assertVerifyFails(Object object, String messagePart) {
        try {
            Verificator.verify(object);
            fail("VerifyException expected");
        } catch (VerifyException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(messagePart));
        }
    }
}
