package logger;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Facebook app-events logger (the analytics SDK cannot be had here). It keeps
 * the SDK's calls and writes each event, with its value and parameters, to the log under the
 * tag "FacebookLogger" instead of sending it.
 */
public class FacebookLogger {

    private static final String TAG = "FacebookLogger";

    private final String packageName;

    private FacebookLogger(Context context) {
        this.packageName = context == null ? "" : context.getPackageName();
    }

    public static FacebookLogger newLogger(Context context) {
        return new FacebookLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, packageName + " event " + eventName + " " + describe(parameters));
    }

    public void logValueEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, packageName + " event " + eventName + " value=" + valueToSum + " " + describe(parameters));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i(TAG, packageName + " purchase " + amount.toPlainString() + " " + currency.getCurrencyCode()
                + " " + describe(parameters));
    }

    private static String describe(Bundle parameters) {
        if (parameters == null) {
            return "{}";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : parameters.keySet()) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(key).append('=').append(parameters.get(key));
        }
        return text.append('}').toString();
    }
}
