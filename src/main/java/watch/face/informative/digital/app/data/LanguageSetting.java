package watch.face.informative.digital.app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Locale;

/**
 * The device's locale, from the configuration. While started it follows the locale broadcast and
 * tells LANGUAGE_COUNTRY_CODE listeners the new locale code.
 */
public class LanguageSetting extends Setting {
    private String last;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = getLocaleCode();
            if (!code.equals(last)) {
                last = code;
                notifyListeners(DataType.LANGUAGE_COUNTRY_CODE, code);
            }
        }
    };

    public LanguageSetting(Context context) {
        super(context);
    }

    @Override
    public void start() {
        last = getLocaleCode();
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    @Override
    public void stop() {
        context.unregisterReceiver(receiver);
    }

    /**
     * The locale as language_COUNTRY (for example en_US), the form ULocale reads.
     */
    public String getLocaleCode() {
        return locale().toString();
    }

    /**
     * The locale's country (for example JP), empty when it names none.
     */
    public String getCountryCode() {
        return locale().getCountry();
    }

    private Locale locale() {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
