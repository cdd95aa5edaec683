package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A key and its value, both strings: an image name and its URL under "LinkImg", or a counter name
 * and its count in an OffersCountResponse.
 */
public class KeyValueItem implements Serializable {

	private static final long serialVersionUID = 7301627842184035714L;

	@SerializedName("Key")
	private String key;

	@SerializedName("Value")
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "KeyValueItem [key=" + key + ", value=" + value + "]";
	}
}
