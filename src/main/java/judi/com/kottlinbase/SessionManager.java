package judi.com.kottlinbase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags. It is set up once by the application, before any screen or receiver
 * asks for it.
 */
public final class SessionManager {
    private static final String KEY_ASSIGN_ENABLED = "assign_enabled";
    private static final String KEY_RATE_REQUIRED = "rate_required";
    private static SessionManager instance;
    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SessionManager(context.getApplicationContext());
    }

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * True while the assign feature processes new photos.
     */
    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ASSIGN_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ASSIGN_ENABLED, enabled).apply();
    }

    public boolean isRateRequired() {
        return preferences.getBoolean(KEY_RATE_REQUIRED, true);
    }

    public void setRateRequired(boolean required) {
        preferences.edit().putBoolean(KEY_RATE_REQUIRED, required).apply();
    }
}
