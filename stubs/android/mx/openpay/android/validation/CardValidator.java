// Stand-in for the Openpay Android SDK card validator: Luhn-checked number, non-blank holder name,
// expiry month not past, and a CVV of 4 digits for American Express (34/37) or 3 digits otherwise.
// Spaces and dashes in a card number are ignored; a two-digit year means 20YY.
package mx.openpay.android.validation;

import java.util.Calendar;

public class CardValidator {

    public static boolean validateHolderName(String holderName) {
        return holderName != null && !holderName.trim().isEmpty();
    }

    public static boolean validateNumber(String cardNumber) {
        String digits = digits(cardNumber);
        if (digits == null || digits.length() < 12 || digits.length() > 19) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    public static boolean validateExpiryDate(int month, int year) {
        if (month < 1 || month > 12) return false;
        if (year < 100) year += 2000;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1);
    }

    public static boolean validateCVV(String cvv, String cardNumber) {
        if (cvv == null || !cvv.matches("[0-9]{3,4}")) return false;
        String digits = digits(cardNumber);
        boolean amex = digits != null && (digits.startsWith("34") || digits.startsWith("37"));
        return cvv.length() == (amex ? 4 : 3);
    }

    /** The number without spaces and dashes, or null when anything else is in it. */
    private static String digits(String cardNumber) {
        if (cardNumber == null) return null;
        String digits = cardNumber.replaceAll("[ -]", "");
        return digits.matches("[0-9]+") ? digits : null;
    }
}
