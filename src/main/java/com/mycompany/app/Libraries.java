/*
 * Static hashing helpers shared by the Lua functions. SHA-1 and MD5 return lowercase hex strings
 * used to sign request parameters, while SHA-256 and MD5 return raw byte arrays.
 */
package com.mycompany.app;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Libraries {

	/**
	 * Writes each byte as two lowercase hex characters, high nibble first, e.g. 0x0F becomes "0f".
	 */
	private static String convertToHex(byte[] data) { 
        StringBuilder buf = new StringBuilder();
        for (byte b : data) { 
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do { 
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10))); 
                halfbyte = b & 0x0F; 
            } while(two_halfs++ < 1); 
        } 
        return buf.toString(); 
    } 

    public static String SHA1(String text) 
            throws NoSuchAlgorithmException, UnsupportedEncodingException  
    { 
        MessageDigest md; 
        md = MessageDigest.getInstance("SHA-1"); 
        // ISO-8859-1 gives one byte per character, so text.length() covers every byte.
        md.update(text.getBytes("iso-8859-1"), 0, text.length()); 
        byte[] sha1hash = md.digest(); 
        return convertToHex(sha1hash); 
    } 
    
    public static String MD5Hash(String password){

		StringBuffer MD5Hash = null;
		
		try {
		// Create MD5 Hash
		    MessageDigest digest = java.security.MessageDigest
		    .getInstance("MD5");
		    // getBytes() uses the platform default charset, unlike the ISO-8859-1 bytes hashed by
		    // SHA1 above.
		    digest.update(password.getBytes());
		    byte messageDigest[] = digest.digest();
		     
		    // Create Hex String
		    MD5Hash = new StringBuffer();
		    for (int i = 0; i < messageDigest.length; i++) {
		        // Masking with 0xFF treats the byte as unsigned, and the padding keeps two digits,
		        // e.g. 0x0A gives "a" and then "0a".
		        String h = Integer.toHexString(0xFF & messageDigest[i]);
		        while (h.length() < 2)
		            h = "0" + h;
		        MD5Hash.append(h);
		    }
		} catch (NoSuchAlgorithmException e) {
		e.printStackTrace();
		}
		return MD5Hash + "";
    }
    
    /**
     * Returns raw digest bytes, not hex, and returns null if the algorithm is unavailable.
     */
    public static byte[] SHA256(String text) {
		byte[] messageDigest = null;
		try 
		{
		    MessageDigest digest = MessageDigest
		    .getInstance("SHA-256");
		    digest.update(text.getBytes());
		    messageDigest = digest.digest();
		} 
		catch (NoSuchAlgorithmException error) 
		{
			error.printStackTrace();
		}
		return messageDigest;
	}

    public static final byte[] MD5(String text) {
		byte[] messageDigest = null;
		try 
		{
		    MessageDigest digest = MessageDigest
		    .getInstance("MD5");
		    digest.update(text.getBytes());
		    messageDigest = digest.digest();
		} 
		catch (NoSuchAlgorithmException error) 
		{
			error.printStackTrace();
		}
		return messageDigest;
    }
}
