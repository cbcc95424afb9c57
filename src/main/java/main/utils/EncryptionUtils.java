package main.utils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import main.Settings;

public class EncryptionUtils
{
	public static String TAG = "EncryptionUtils";

	// create an IV and AES KEY, base64 encode them and save locally
	public static boolean generateIVAndKeyForRegistration()
	{
		// Both values are saved only if both were produced, so the stored IV and key always change
		// together.
		String iv = makeIV();
		String key = makeKey();
		if (iv == null || key == null)
		{
			return false;
		}
		else
		{
			Settings.setWavecrestPaymentIV(iv);
			Settings.setWavecrestPaymentToken(key);
			return true;
		}
	}

	// create an IV for AES encryption and return a base64 encoded String of the
	// IV
	private static String makeIV()
	{
		// 16 random bytes, the AES block size that the CBC cipher below requires.
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Log.d(TAG, "Making IV");
		try
		{
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			byte[] iiv = ivSpec.getIV();
			return Base64.encodeToString(iiv, Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			Log.d(TAG, "Error making IV", e);
		}
		return null;
	}

	// create an AES Key and return a base64 encoded String of the key
	private static String makeKey()
	{
		Log.d(TAG, "Making key");
		// 32 bytes gives an AES-256 key.
		byte[] key = new byte[32];
		new SecureRandom().nextBytes(key);
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			byte[] ekey = keySpec.getEncoded();
			return Base64.encodeToString(ekey, Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			Log.d(TAG, "Error making key", e);
		}
		return null;
	}

	// load the RSA public key stored in settings
	private static PublicKey loadPublicKey()
	{
		Log.d(TAG, "Loading public key");

		// Returns null on any failure. Cipher.init then throws, and
		// encryptDataForRegistrationRequest returns null.
		PublicKey publicKey = null;
		try
		{
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] publicKeyEncodedS = Base64.decode(Settings.getRSAKey(), Base64.NO_WRAP);
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
					publicKeyEncodedS);
			publicKey = keyFactory.generatePublic(publicKeySpec);

		}
		catch (Exception e)
		{

		}
		return publicKey;
	}

	// RSA-encrypt the given data and return it as a base64 encoded string
	public static String encryptDataForRegistrationRequest(byte[] data)
	{
		Log.d(TAG, "Encrypting Auth String");
		try
		{
			// PKCS#1 v1.5 padding limits the input to the key size minus 11 bytes, for example 245
			// bytes with a 2048-bit key. The 32-byte key and the 16-byte IV fit.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey());

			byte[] s = cipher.doFinal(data);
			return Base64.encodeToString(s, Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			Log.d(TAG, "Auth encryption error", e);
			e.printStackTrace();
		}
		return null;
	}

	// returns the AES KEY RSA-encrypted as a base64 encoded String
	public static String getWavecrestPaymentToken()
	{
		if(Settings.getWavecrestPaymentToken() == null)
			return null;
		// A failed encryption clears only the stored key and leaves the IV.
		String sf = encryptDataForRegistrationRequest(Base64.decode(Settings.getWavecrestPaymentToken(), Base64.NO_WRAP));
		if(sf == null)
			Settings.setWavecrestPaymentToken(null);
		return sf;
	}
	// returns the AES IV RSA-encrypted as a base64 encoded String
	public static String getWavecrestPaymentIV()
	{
		if(Settings.getWavecrestPaymentIV() == null)
			return null;
		String sf = encryptDataForRegistrationRequest(Base64.decode(Settings.getWavecrestPaymentIV(), Base64.NO_WRAP));
		if(sf == null)
			Settings.setWavecrestPaymentIV(null);
		return sf;
	}
	// encrypt the data with the stored AES key and IV and return the Base64 encoded result
	public static String encyptDataForAPI(String data)
	{
		Log.d(TAG, "Encrypting Payload");
		try
		{
			// If no key is stored, this throws. The exception is caught below and the method
			// returns null.
			SecretKeySpec secretKey = new SecretKeySpec(Base64.decode(Settings.getWavecrestPaymentToken().getBytes(),Base64.NO_WRAP), "AES");

			IvParameterSpec mIVSpec = new IvParameterSpec(Base64.decode(Settings.getWavecrestPaymentIV(), Base64.NO_WRAP));

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, mIVSpec);


			// Output is padded to whole 16-byte blocks. A 20-byte UTF-8 payload becomes 32 bytes,
			// or 44 Base64 characters.
			return new String(Base64.encode(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP));
		}
		catch (Exception e)
		{
			Log.d(TAG, "Encryption error", e);
		}
		return null;
	}

}
