package com.zenberel.delivery.client.api.captcha;

/**
 * Told by the captcha screen once the user has solved the captcha.
 */
public interface CaptchaListener {
    void onCaptchaPassed();
}
