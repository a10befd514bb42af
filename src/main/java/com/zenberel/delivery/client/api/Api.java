/*
 * Sends HTTP requests and turns the replies into Response objects. execute puts the request
 * parameters in the URL, attaches the stored session, and for POST also sends them as headers plus
 * an optional JSON body; a 200 reply refreshes the session through updateSession. A 400 reply with
 * REQUIRED_CAPTCHA blocks the calling thread on a latch shared by every such request until
 * onCaptchaVerified or onCaptchaNotVerified counts it down, and then retries once. Other failures
 * become Error-only responses.
 */
package com.zenberel.delivery.client.api;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.api.captcha.CaptchaErrorHandler;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.InputStreamUtils;
import com.zenberel.utils.Log;
import com.zenberel.utils.Utils;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Contains the actual logic to make http requests
 */
public class Api {

    private static final String USER_AGENT = "mx.delivery.client";

    public static final String API_VERSION = "2.18";

    // Default timeout values for open connection and reading the response
    private static final int DEFAULT_CONNECTION_TIMEOUT = 15 * 1000;

    /**
     * 60 * 1000 ms is 60 s, four times the 15 s connect timeout; a reply slower than this throws
     * and ends in the catch block.
     */
    private static final int DEFAULT_READ_TIMEOUT = 60 * 1000;

    /**
     * Outcome of the latest captcha check; the callbacks write it before counting down the latch,
     * and waiting threads read it after they are released.
     */
    private static boolean captchaPassed;

    /**
     * Shared by every request waiting on a captcha; volatile so the two callbacks can read it
     * without taking the Api.class lock.
     */
    private static volatile CountDownLatch countDownLatch;

    /**
     * Executes given request and processes the response.
     * If the session is not valid anymore, logs out locally via {@link AuthorizationManager}.
     * If a captcha is required, waits for it to be passed and retries the request once.
     */
    public static Response execute(Request request) {
        // A non-empty parameter string p turns the URL u into u?p, and an empty one leaves it
        // unchanged; this happens for every HTTP method.
        String requestURL = request.getUrl();
        String params = request.getParamsAsString(USER_AGENT);
        if (params.length() > 0) {
            requestURL += "?" + params;
        }

        Log.d("Executing request: curl " + requestURL);
        OutputStream os = null;
        try {
            URL url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT);
            conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(request.getHttpMethod() == HttpMethod.POST);

            conn.setRequestMethod(request.getHttpMethod().toString());

            // When a session is stored, it is sent as a header on every request.
            if (AuthorizationManager.getInstance().getSession() != null) {
                conn.addRequestProperty("X-Dostavista-Session", AuthorizationManager.getInstance().getSession());
            }

            if (request.getHttpMethod() == HttpMethod.POST) {
                // Execute POST request

                // Add params as HTTP headers
                for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }

                // Only a single JSON part is written to the connection output stream
                if (request.getParts().size() == 1 && request.getParts().get(0) instanceof Request.JsonPartDescription) {
                    // A body is written only when the request has exactly one part and that part
                    // is JSON; any other POST goes out with headers and no body.
                    Log.d("POST param: " + request.getParts().get(0).toString());
                    //noinspection ConstantConditions
                    os = new DataOutputStream(conn.getOutputStream());
                    // The JSON is encoded as UTF-8 and the streams are closed here, so the body is
                    // complete before getResponseCode; the finally block closes os only as a
                    // fallback when an exception skips this step.
                    OutputStreamWriter out = new OutputStreamWriter(os, "UTF-8");
                    out.write(((Request.JsonPartDescription) request.getParts().get(0)).json);
                    out.flush();
                    out.close();
                    os.close();
                }
            }

            int status = conn.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK) {
                String resultStr = InputStreamUtils.toString(conn.getInputStream());
                Log.i("Server responded with status code " + status + " response size: " + resultStr.length());
                Log.logLongText(resultStr);
                final Response result = new Response(status, resultStr);
                // A successful reply carries the session under "session", and that value replaces
                // the stored one.
                updateSession(result);
                return result;
            } else if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
                // Сервер вернул нам ошибку.
                Log.e("Request failed with status code 400");
                final String error = InputStreamUtils.toString(conn.getErrorStream());
                if (error != null) {
                    Log.logLongText(error);
                }
                Response response = new Response(status, error);
                // On NOT_LOGGED_IN the logout is posted to the main loop handler instead of
                // running on this thread, and the error response is still returned.
                if (response.getErrors() != null && response.getErrors().contains(Error.NOT_LOGGED_IN)) {
                    DostavistaClientApplication.getInstance().getMainLoopHandler().post(() -> AuthorizationManager.getInstance().logoutLocal());
                } else if (response.getErrors() != null && response.getErrors().contains(Error.REQUIRED_CAPTCHA)) {

                    CaptchaErrorHandler.getInstance().onCaptchaReceived();

                    CountDownLatch latch;
                    synchronized (Api.class) {
                        // A pending latch is reused, so concurrent captcha errors all wait on the
                        // same latch; a new one is made only if none exists or the last one was
                        // already released.
                        if (countDownLatch == null || countDownLatch.getCount() == 0) {
                            countDownLatch = new CountDownLatch(1);
                        }
                        latch = countDownLatch;
                    }
                    // Waits at most 2 minutes; released is false on timeout.
                    boolean released = latch.await(2, TimeUnit.MINUTES);
                    synchronized (Api.class) {
                        // Only a thread that still sees its own released latch clears the field,
                        // so a newer latch made by another request is left alone.
                        if (countDownLatch == latch && latch.getCount() == 0) {
                            countDownLatch = null;
                        }
                    }
                    // Retries only once: the retried request is marked doNotRetry, so a second
                    // captcha error on it still waits but then returns UNEXPECTED_ERROR.
                    if (released && captchaPassed && !request.isDoNotRetry()) {
                        request.setDoNotRetry(true);
                        return execute(request);
                    } else {
                        return new Response(Error.UNEXPECTED_ERROR);
                    }
                }
                return response;
            } else if (status >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                Log.e("Request failed with status code 500");
                String resultStr = InputStreamUtils.toString(conn.getErrorStream());
                if (resultStr != null) {
                    Log.logLongText(resultStr);
                }
                // Every status of 500 or above maps to SERVICE_ERROR; the body is only logged.
                return new Response(Error.SERVICE_ERROR);
            } else {
                Log.e("Request " + requestURL + " failed with status code " + status);
                return new Response(Error.UNEXPECTED_ERROR);
            }
        } catch (Exception e) {
            // Возможна ошибка связи, тогда проверим есть ли интернет
            Log.e("Failed to perform " + requestURL + " request", e);
            // Any exception lands here, including a timeout or an interrupted captcha wait;
            // NO_CONNECTION is returned only if the device reports no internet.
            if (!Utils.isInternetAvailable(DostavistaClientApplication.getInstance())) {
                return new Response(Error.NO_CONNECTION);
            }
            return new Response(Error.UNEXPECTED_ERROR);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void updateSession(Response response) {
        try {
            // If the reply has no "session" key, get throws JSONException, which is printed, and
            // the stored session stays unchanged.
            final String session = ParseUtils.objToStr(response.getJson().get("session"));
            AuthorizationManager.getInstance().setSession(session);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onCaptchaVerified() {
        // The flag is set before the countdown, so threads woken by the latch read the new value.
        captchaPassed = true;
        CountDownLatch latch = countDownLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    public static void onCaptchaNotVerified() {
        captchaPassed = false;
        CountDownLatch latch = countDownLatch;
        if (latch != null) {
            latch.countDown();
        }
    }
}
