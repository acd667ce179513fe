/* Stand-in for the Bukkit API (not the real server): YAML values under dotted paths. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	protected final Map<String, Object> map;
	protected ConfigurationSection defaults;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map == null ? new LinkedHashMap<>() : map;
	}

	/** The value at the path, else the defaults' value, else null. */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// Setting null keeps the key, now with a null value, so getKeys still lists it. In Bukkit,
		// setting null removes the key.
		section.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public ArrayList<String> getStringList(String path) {
		ArrayList<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) {
			for (Object value : values) list.add(String.valueOf(value));
		}
		return list;
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** The direct children's keys; deep listing is not needed by any caller and not supported. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

}
