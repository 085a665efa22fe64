// Stand-in for Firebase Remote Config: no config server here, fetch() reads JVM system properties remoteconfig.KEY.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
	private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
	private final Map<String, Object> defaults = new HashMap<>();
	private Map<String, String> fetched = new HashMap<>();
	private Map<String, String> active = new HashMap<>();
	private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

	public static FirebaseRemoteConfig getInstance() {
		return instance;
	}

	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
		info.settings = settings;
	}

	public void setDefaults(Map<String, Object> defaults) {
		this.defaults.putAll(defaults);
	}

	public FirebaseRemoteConfigInfo getInfo() {
		return info;
	}

	/**
	 * Ignores cacheExpirationSeconds and rereads the properties on every call, while Firebase
	 * reuses cached values younger than that.
	 */
	public Task<Void> fetch(long cacheExpirationSeconds) {
		fetched = new HashMap<>();
		for (String name : System.getProperties().stringPropertyNames())
			if (name.startsWith("remoteconfig."))
				fetched.put(name.substring(13), System.getProperty(name));
		return new Task<Void>();
	}

	public void activateFetched() {
		active = fetched;
	}

	public String getString(String key) {
		if (active.containsKey(key))
			return active.get(key);
		return defaults.containsKey(key) ? String.valueOf(defaults.get(key)) : "";
	}
}
