// Stand-in for Firebase Remote Config settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
	boolean developerModeEnabled;

	public boolean isDeveloperModeEnabled() {
		return developerModeEnabled;
	}

	public static class Builder {
		private final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();

		public Builder setDeveloperModeEnabled(boolean enabled) {
			settings.developerModeEnabled = enabled;
			return this;
		}

		/**
		 * Later setter calls still change this returned object in this stub, unlike Firebase,
		 * whose build gives a new one.
		 */
		public FirebaseRemoteConfigSettings build() {
			return settings;
		}
	}
}
