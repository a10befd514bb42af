// Stand-in for the Openpay Android SDK: card data to tokenize.
package mx.openpay.android.model;

public class Card {
    private String holderName;
    private String cardNumber;
    private int expirationMonth;
    private int expirationYear;
    private String cvv2;

    public Card holderName(String holderName) {
        this.holderName = holderName;
        return this;
    }

    public Card cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public Card expirationMonth(int expirationMonth) {
        this.expirationMonth = expirationMonth;
        return this;
    }

    public Card expirationYear(int expirationYear) {
        this.expirationYear = expirationYear;
        return this;
    }

    public Card cvv2(String cvv2) {
        this.cvv2 = cvv2;
        return this;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }

    public String getCvv2() {
        return cvv2;
    }
}
