package judi.com.kottlinbase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote switches and the flags around ads and rating. Stored flags live in SessionManager.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the style list is to be fetched from storage instead of the bundled one.
     */
    public boolean isRemoteStyleEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("remote_style_enabled");
    }

    public boolean isRateRequired() {
        return SessionManager.getInstance().isRateRequired();
    }

    public void dismissRate() {
        SessionManager.getInstance().setRateRequired(false);
    }

    public void setAssignEnabled(boolean enabled) {
        SessionManager.getInstance().setEnabled(enabled);
    }
}
