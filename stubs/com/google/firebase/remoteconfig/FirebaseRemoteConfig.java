// Stand-in for Firebase Remote Config: no server; values are the defaults read from the <defaultsMap> XML resource.
package com.google.firebase.remoteconfig;

import android.app.AppGlobals;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    // Reads <defaultsMap><entry><key/><value/></entry>...</defaultsMap> at once.
    public void setDefaultsAsync(int resourceId) {
        Map<String, String> values = new HashMap<>();
        // The XML is parsed at once here, unlike the background load in Firebase. A parse error
        // keeps the earlier defaults.
        try (XmlResourceParser parser = AppGlobals.getInitialApplication().getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        values.put(key, value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return;
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(values);
        }
    }

    // Nothing to fetch: the defaults stay active.
    public void fetchAndActivate() {
    }

    public boolean getBoolean(String key) {
        synchronized (defaults) {
            // Only "true", in any case, counts as true here. Firebase also takes 1, yes or on.
            return Boolean.parseBoolean(defaults.get(key));
        }
    }
}
