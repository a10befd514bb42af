/*
 * Describes a phone layout as a pattern in which each '*' is a digit slot and any other character
 * is a separator. The constructor records each separator under the number of digits that come
 * before it and counts the digit slots. symbolForPosition then tells a formatter which separator
 * goes before a given digit index.
 */
package com.zenberel.delivery.client.localization;

import java.util.HashMap;

public class BasePhoneFormat {

    private String format;
    private int digitsNumber;
    private HashMap<Integer, String> divideSymbols;

    public BasePhoneFormat(String format) {
        divideSymbols = new HashMap<>();
        this.format = format;
        saveDivideSymbols(this.format);
        countDigits(this.format);
    }

    /**
     * For "** **** ****", the space at index 2 maps to digit position 2, and the space at index 7
     * comes after one separator, so it maps to position 6. Two adjacent non-digit characters are
     * stored together as one entry.
     */
    private void saveDivideSymbols(String format) {
        int skippedSymbolCount = 0;
        int position = 0;
        for (int i = 0; i < format.length(); i++) {
            if (!isNumberCharacter(format.charAt(i))) {
                position = i - skippedSymbolCount;
                skippedSymbolCount++;
                char symbol = format.charAt(i);
                String symbolStr = String.valueOf(symbol);
                char twoCharacterSymbol = format.charAt(i + 1);
                if (!isNumberCharacter(twoCharacterSymbol)) {
                    symbolStr += twoCharacterSymbol;
                    skippedSymbolCount++;
                    i++;
                }
                divideSymbols.put(position, symbolStr);
            }
        }
    }

    private void countDigits(String format) {
        int counter = 0;
        for (int i = 0; i < format.length(); i++) {
            if (isNumberCharacter(format.charAt(i))) {
                counter++;
            }
        }
        digitsNumber= counter;
    }

    private boolean isNumberCharacter(char character) {
        return "*".equalsIgnoreCase(String.valueOf(character));
    }

    /**
     * Returns null for a position that has no separator.
     */
    public String symbolForPosition(int position) {
        String result = null;
        if (divideSymbols.containsKey(position)) {
            result = divideSymbols.get(position);
        }
        return result;
    }

    /**
     * Counts separators as well as digits: 12 for "** **** ****", against 10 digits.
     */
    public int getSymbolsNumber() {
        return format.length();
    }

    public int getDigitsCount() {
        return digitsNumber;
    }
}
