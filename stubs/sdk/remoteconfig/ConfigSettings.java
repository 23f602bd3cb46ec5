// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (Firebase Remote
// Config, not served to this build), under the name the app imports.
package remoteconfig;

public class ConfigSettings {
    public final long fetchInterval;

    private ConfigSettings(long fetchInterval) {
        this.fetchInterval = fetchInterval;
    }

    public static class Builder {
        private long fetchInterval = 43200;

        public Builder setFetchInterval(long seconds) {
            fetchInterval = seconds;
            return this;
        }

        public ConfigSettings build() {
            return new ConfigSettings(fetchInterval);
        }
    }
}
