/*
 * Runs verify on a @Verifiable contact whose email is lowercased and checked as an address, prints
 * the converted value, then shows a bad address rejected through VerifyException. It ends by
 * printing a URL with an added, escaped query parameter and the extension of a path.
 */
import com.galmevo.utils.io.FileUtils;
import com.galmevo.utils.net.URLUtils;
import com.galmevo.utils.verificator.annotations.Verifiable;
import com.galmevo.utils.verificator.annotations.convertes.ToLowerCase;
import com.galmevo.utils.verificator.annotations.validators.ValidateEmail;
import com.galmevo.utils.verificator.verify.Verificator;
import com.galmevo.utils.verificator.verify.VerifyException;

/**
 * Verifies a small @Verifiable class, then calls a URL and a file helper.
 */
public class Example {

    @Verifiable
    static class Contact {
        @ToLowerCase @ValidateEmail String email;

        Contact(String email) {
            this.email = email;
        }
    }

    public static void main(String[] args) throws Exception {
        // The mixed-case address passes the email check and is read back lowercased from the
        // returned object.
        Contact contact = Verificator.verify(new Contact("Ann.Lee@Example.COM"));
        System.out.println("converted email: " + contact.email);
        try {
            // Nothing follows the at sign, so verify throws instead of returning.
            Verificator.verify(new Contact("ann.lee@"));
        } catch (VerifyException e) {
            System.out.println("rejected: " + e.getMessage());
        }

        System.out.println("with param: " + URLUtils.addQueryParam("http://example.com/search", "q", "salt & pepper"));
        System.out.println("extension: " + FileUtils.getFileExtension("reports/2026/summary.pdf"));
    }
}
