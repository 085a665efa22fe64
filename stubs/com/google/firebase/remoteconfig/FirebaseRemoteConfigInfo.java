// Stand-in for Firebase Remote Config info: the settings in force.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
	FirebaseRemoteConfigSettings settings;

	public FirebaseRemoteConfigSettings getConfigSettings() {
		return settings;
	}
}
