// Stand-in for the Openpay Android SDK: tokenizes a card locally (there is no Openpay service here). A
// card that fails CardValidator is refused with an OpenpayServiceException; a valid one gets a Token
// with a fresh id. The callback runs on the main thread.
package mx.openpay.android;

import android.os.Handler;
import android.os.Looper;

import mx.openpay.android.exceptions.OpenpayServiceException;
import mx.openpay.android.model.Card;
import mx.openpay.android.model.Token;
import mx.openpay.android.validation.CardValidator;

import java.util.UUID;

public class Openpay {
    private final String merchantId;
    private final String apiKey;
    private final boolean productionMode;
    private final DeviceCollectorDefaultImpl deviceCollector = new DeviceCollectorDefaultImpl();

    public Openpay(String merchantId, String apiKey, boolean productionMode) {
        this.merchantId = merchantId;
        this.apiKey = apiKey;
        this.productionMode = productionMode;
    }

    public void createToken(Card card, OperationCallBack<Token> callBack) {
        String problem = null;
        if (!CardValidator.validateHolderName(card.getHolderName())) problem = "The holder name is invalid";
        else if (!CardValidator.validateNumber(card.getCardNumber())) problem = "The card number is invalid";
        else if (!CardValidator.validateExpiryDate(card.getExpirationMonth(), card.getExpirationYear())) problem = "The expiration date is invalid";
        else if (!CardValidator.validateCVV(card.getCvv2(), card.getCardNumber())) problem = "The security code is invalid";
        final String error = problem;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) callBack.onError(new OpenpayServiceException(error));
            else callBack.onSuccess(new OperationResult<>(new Token(UUID.randomUUID().toString())));
        });
    }

    public DeviceCollectorDefaultImpl getDeviceCollectorDefaultImpl() {
        return deviceCollector;
    }
}
