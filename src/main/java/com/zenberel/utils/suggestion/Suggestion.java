/*
 * Holds one address suggestion: the display text fixed at construction, plus street-level and
 * city-level parts set afterwards by whichever source built it. Those parts stay null until they
 * are set.
 */
package com.zenberel.utils.suggestion;

public class Suggestion {

    private String text;
    private String streetLevelAddress;
    private String cityLevelAddress;

    protected Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

	public String getStreetLevelAddress() {
		return streetLevelAddress;
	}

	public void setStreetLevelAddress(String streetLevelAddress) {
		this.streetLevelAddress = streetLevelAddress;
	}

	public String getCityLevelAddress() {
		return cityLevelAddress;
	}

	public void setCityLevelAddress(String cityLevelAddress) {
		this.cityLevelAddress = cityLevelAddress;
	}
}
