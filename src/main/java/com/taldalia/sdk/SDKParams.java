/*
 * String-keyed configuration map whose typed getters parse the stored text on each call and return
 * null for absent keys instead of a default.
 */
package com.taldalia.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams{
	private Map<String, String> configs;

	public SDKParams() {
		configs = new HashMap<String, String>();
	}

	/**
	 * Copies each entry of the given map through put, so a null map yields an empty instance.
	 */
	public SDKParams(Map<String, String> callMap) {
		this();
		if (callMap != null) {
			for(String key : callMap.keySet()){
				this.put(key, callMap.get(key));
			}
		}
	}

	public boolean contains(String key) {
		return this.configs.containsKey(key);
	}

	public void put(String key, String value) {
		this.configs.put(key, value);
	}

	public String getString(String key) {
		// A key stored with a null value also returns null here, the same as an absent key.
		if (this.configs.containsKey(key)) {
			return this.configs.get(key);
		}
		return null;
	}

	public Integer getInt(String key) {
		String value = this.getString(key);
		// A missing key gives null, but a present non-numeric value throws NumberFormatException
		// from parseInt.
		return value == null ? null : Integer.parseInt(value);
	}

	public Float getFloat(String key) {
		String value = this.getString(key);
		return value == null ? null : Float.parseFloat(value);
	}

	public Double getDouble(String key) {
		String value = this.getString(key);
		return value == null ? null : Double.parseDouble(value);
	}

	public Long getLong(String key) {
		String value = this.getString(key);
		return value == null ? null : Long.parseLong(value);
	}

	public Boolean getBoolean(String key) {
		String value = this.getString(key);
		// Boolean.parseBoolean never throws, so any text other than "true", ignoring case, reads
		// as false.
		return value == null ? null : Boolean.parseBoolean(value);
	}

	public Short getShort(String key) {
		String value = this.getString(key);
		return value == null ? null : Short.parseShort(value);
	}

	public Byte getByte(String key) {
		String value = this.getString(key);
		return value == null ? null : Byte.parseByte(value);
	}

	@Override
	public String toString() {
		// Each entry becomes "key=value" plus a newline, in HashMap iteration order, which is
		// unspecified.
		StringBuilder sb = new StringBuilder();

		for (String key : this.configs.keySet()) {
			sb.append(key);
			sb.append("=");
			sb.append(this.configs.get(key));
			sb.append("\n");
		}

		return sb.toString();
	}
}
