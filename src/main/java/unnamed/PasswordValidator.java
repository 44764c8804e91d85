/*
 * Checks a password with one regex; null counts as invalid.
 */
package unnamed;

/**
 * The password rule of the second-generation account: 8 to 16 letters and digits, with at least
 * one of each.
 */
public class PasswordValidator {
    public static boolean isValid(String password) {
        // The lookaheads demand a digit and a letter: "abc12345" passes and "abcdefgh" fails.
        return password != null && password.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}");
    }
}
