package signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.GregorianCalendar;

import io.swagger.client.ApiException;
import io.swagger.client.api.TokensApi;
import io.swagger.client.api.UsersApi;
import support.AppTestBase;

public class SignupRulesTest extends AppTestBase {

    @Test
    public void diffYearsTurnsEighteenOnTheBirthdayItself() {
        GregorianCalendar born = new GregorianCalendar(2000, 5, 15);
        assertEquals(17, Birth_Signup.getDiffYears(born.getTime(), new GregorianCalendar(2018, 5, 14).getTime()));
        assertEquals(18, Birth_Signup.getDiffYears(born.getTime(), new GregorianCalendar(2018, 5, 15).getTime()));
        assertEquals(17, Birth_Signup.getDiffYears(born.getTime(), new GregorianCalendar(2018, 4, 20).getTime()));
        assertEquals(18, Birth_Signup.getDiffYears(born.getTime(), new GregorianCalendar(2018, 6, 1).getTime()));
    }

    @Test
    public void validateAcceptsTwoToTwentyNameCharacters() {
        assertTrue(Second_Signup.validate("ab"));
        assertTrue(Second_Signup.validate("A.b_c-9"));
        assertTrue(Second_Signup.validate("abcdefghijklmnopqrst"));
        assertFalse(Second_Signup.validate("a"));
        assertFalse(Second_Signup.validate("abcdefghijklmnopqrstu"));
        assertFalse(Second_Signup.validate("a b"));
        assertFalse(Second_Signup.validate("ab!"));
    }

    @Test
    public void backEndSignupAndTokenRules() throws Exception {
        UsersApi users = new UsersApi();
        String email = newEmail();
        assertEquals("Unvalid email address", users.createUser("not-an-email", PASSWORD).getData());
        assertEquals("Password is too short", users.createUser(email, "12345").getData());
        assertEquals("OK", users.createUser(email, PASSWORD).getData());
        assertEquals("User Already Exist", users.createUser(email.toUpperCase(), PASSWORD).getData());

        assertTokenRefused(newEmail(), PASSWORD, "User doesn't exist");
        assertTokenRefused(email, PASSWORD + "x", "Password doesn't match");
    }

    private static void assertTokenRefused(String email, String password, String message) throws Exception {
        try {
            new TokensApi().generateNewToken(email, password, null, "Android");
            fail("token given for " + email);
        } catch (ApiException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
