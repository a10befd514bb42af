/*
 * Static shortcuts for showing a simple message with an optional icon. Every overload resolves
 * string resource ids through the application instance and ends in show(String, String, Icon).
 * That method builds a cancellable message with a single OK button that has no listener, then
 * shows it. Overloads without an icon pass Icon.NONE, and those without a title pass null.
 */
package com.zenberel.delivery.client.ui.alerts;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;

public class MessageBox {

	public static final void show(String title, String message, Icon icon) {
		Messenger.MessageBuilder builder = new Messenger.MessageBuilder();
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, null);
		builder.setCancelable(true);
        builder.setIcon(icon);
		builder.create().show();
	}
	
	/**
	 * Resource overloads need the application instance to exist, since they resolve strings
	 * through it before building anything.
	 */
	public static final void show(int titleId, String message, Icon icon) {
		show(DostavistaClientApplication.getInstance().getString(titleId), message, icon);
	}

	public static final void show(String title, int messageId, Icon icon) {
		show(title, DostavistaClientApplication.getInstance().getString(messageId), icon);
	}

	public static final void show(int titleId, int messageId, Icon icon) {
		show(DostavistaClientApplication.getInstance().getString(titleId), DostavistaClientApplication.getInstance().getString(messageId), icon);
	}

	public static final void show(String message, Icon icon) {
		show(null, message, icon);
	}

    public static final void show(int messageId, Icon icon) {
        show(null, DostavistaClientApplication.getInstance().getString(messageId), icon);
    }

	public static final void show(int titleId, int messageId) {
		show(titleId, messageId, Icon.NONE);
	}

	public static final void show(String title, int messageId) {
		show(title, messageId, Icon.NONE);
	}

	public static final void show(int titleId, String message) {
		show(titleId, message, Icon.NONE);
	}
	
	public static final void show(String title, String message) {
		show(title, message, Icon.NONE);
	}
}
