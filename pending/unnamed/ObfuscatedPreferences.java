package unnamed;

import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * A wrapper for SharedPreferences that encrypts (string) values when storing
 * and decrypts them on retrieval.
 * 
 * Note that while keys are not encrypted, all values stored are.
 */
public final class ObfuscatedPreferences
{

	/** The underlying shared preferences to which we write. */
	public final SharedPreferences preferences;

	/** The obfuscator to transform cleartext, or reverse this transformation */
	public final ValueObfuscator obfuscator;

	/** Editor to which putString() operations are delegated, created on first use. */
	public SharedPreferences.Editor editor;

	/**
	 * Constructs an {@link ObfuscatedPreferences} that encrypts string values
	 * and stores them in the given {@link SharedPreferences} instance.
	 * 
	 * @param preferences
	 *            The shared preferences to which this instance should read and
	 *            write.
	 * @param obfuscator
	 *            The obfuscator to use when encrypting / decrypting values.
	 */
	public ObfuscatedPreferences(final SharedPreferences preferences, final AesValueObfuscator obfuscator)
	{
		this.preferences = preferences;
		this.obfuscator = obfuscator;
		this.editor = null;
	}

	/**
	 * Encrypt given string and store it in the editor.
	 * 
	 * @param key
	 *            The preference to which the encrypted value should be stored.
	 * @param value
	 *            The value to encrypt and store.
	 * @see android.content.SharedPreferences.Editor#putString
	 */
	public final void putEncryptedString(String key, String value)
	{
		// The editor is created on first use and reused for every later put. This class never
		// commits or applies it, so written values stay pending until that editor is committed.
		if (editor == null)
		{
			editor = preferences.edit();
		}
		final AesValueObfuscator aesObfuscator = (AesValueObfuscator) obfuscator;
		String encrypted;
		// A null value is passed on as null, and SharedPreferences treats putString with null as
		// removing the key.
		if (value == null)
		{
			encrypted = null;
		}
		else
		{
			try
			{
				// The fixed prefix is encrypted together with the value, so the stored format
				// depends on this exact string. The cipher output is stored as Base64 text.
				encrypted = Base64Codec.encode(aesObfuscator.encryptor.doFinal("com.android.vending.licensing.AESObfuscator-1|".concat(value)
						.getBytes("UTF-8")));
			}
			catch (final UnsupportedEncodingException e)
			{
				// Java always supports UTF-8, so a failure here or in the cipher is reported as a
				// broken environment instead of being passed to the caller.
				throw new RuntimeException("Invalid environment", e);
			}
			catch (final GeneralSecurityException e)
			{
				throw new RuntimeException("Invalid environment", e);
			}
		}
		editor.putString(key, encrypted);
	}

	/**
	 * Retrieve a string value from the preferences, decrypting if necessary.
	 * 
	 * @param key
	 *            The name of the preference to retrieve.
	 * @param defValue
	 *            Value to return if this preference does not exist.
	 * @throws ClassCastException
	 *             if there is a preference with this name that is not a
	 *             String.
	 * @return the decrypted preference value if it exists, or defValue if it
	 *         does not exist or cannot be decrypted.
	 */
	public final String getDecryptedString(final String key, final String defValue)
	{
		// The default here is null, so a missing key and a stored null both end in defValue.
		final String encrypted = preferences.getString(key, null);

		if (encrypted != null)
		{
			try
			{
				// A value that fails to decrypt returns defValue instead of throwing. Other
				// runtime exceptions still reach the caller.
				final String decrypted = ((AesValueObfuscator) obfuscator).decrypt(encrypted);
				return decrypted;
			}
			catch (final DecryptionException e)
			{
				/* Suppress DecryptionException as we just return the default value */
			}
		}
		return defValue;
	}
}
