/*
 * Translation codes that TranslateList.getByCode matches against server entries. fromString maps
 * text back to a constant ignoring case, for example "change_password_hint" gives
 * CHANGE_PASSWORD_HINT, and returns null when nothing matches.
 */
package com.zenberel.delivery.client.model.translations;

public enum TranslationCode
{
	REGISTRATION_PASSWORD_HINT,
	CHANGE_PASSWORD_HINT,
	ORDER_CONFIRMATION_DOOR_TO_DOOR_ON,
	ORDER_CONFIRMATION_DOOR_TO_DOOR_OFF,
	ORDER_DETAILS_DOOR_TO_DOOR_ON,
	ORDER_DETAILS_DOOR_TO_DOOR_OFF,
	RECIPIENT_POINT_DOOR_TO_DOOR_ON,
	RECIPIENT_POINT_DOOR_TO_DOOR_OFF,;

	public static TranslationCode fromString(String value)
	{
		for (TranslationCode code : values())
		{
			if (code.toString().equalsIgnoreCase(value))
			{
				return code;
			}
		}
		return null;
	}
}
