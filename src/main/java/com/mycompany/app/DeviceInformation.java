/*
 * Reads telephony and build details once at construction and derives the device identifier that
 * the SDK calls use. That identifier is the IMEI when the telephony service returns one, and
 * otherwise a 15-character code built from build-property lengths. getSHA1Hash wraps two caller
 * keys around the same identifier and returns a lowercase hex SHA-1, so both methods always agree
 * on which identifier was chosen.
 */
package com.mycompany.app;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInformation {

	String IMEI;
	String DeviceSoftwareVersion;
	String CountryCode;
	String NetworkOperator;
	String SimSerial;
	int BuildVersionSDK;
	String Manufacturer;
	String Brand;
	String Model;
	String TabletLogin;
	
	/**
	 * Set true only when getDeviceId returned non-null, and getDeviceID and getSHA1Hash branch on
	 * it.
	 */
	Boolean hasIMEI = false;
	boolean showComments = false;
	
    public DeviceInformation(Context ctx) {
    	
    	TelephonyManager mtelm = (TelephonyManager)ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE); 
    	IMEI = mtelm.getDeviceId();
    	if(IMEI != null)
    		hasIMEI = true;

    	DeviceSoftwareVersion = mtelm.getDeviceSoftwareVersion();
    	CountryCode = mtelm.getNetworkCountryIso();
    	NetworkOperator = mtelm.getNetworkOperator();
    	SimSerial = mtelm.getSimSerialNumber();
    	BuildVersionSDK = Build.VERSION.SDK_INT;
    	Manufacturer = Build.MANUFACTURER;
    	Brand = Build.BRAND;
    	Model = Build.MODEL;
    	
    	// Because the left operand is a String, each + appends a digit instead of summing, and
    	// every length mod 10 gives one character. For example, a BOARD of length 7 gives 7 and a
    	// MODEL of length 12 gives 2, so the code is always "36" plus 13 digits.
    	TabletLogin = "36" +
	    	Build.BOARD.length()%10+
	    	Build.BRAND.length()%10 +
	    	Build.CPU_ABI.length()%10 +
	    	Build.DEVICE.length()%10 +
	    	Build.DISPLAY.length()%10 +
	    	Build.HOST.length()%10 +
	    	Build.ID.length()%10 +
	    	Build.MANUFACTURER.length()%10 +
	    	Build.MODEL.length()%10 +
	    	Build.PRODUCT.length()%10 +
	    	Build.TAGS.length()%10 +
	    	Build.TYPE.length()%10 +
	    	Build.USER.length()%10 ;//13 digits after the "36" prefix
    	
    	
    	
    	// showComments is initialised to false before the constructor body runs, so this dump does
    	// not run during construction.
    	if(showComments)
    	{
	    	System.out.println("IMEI #: " + IMEI);
	    	System.out.println("Device Software Version: " + DeviceSoftwareVersion);
	    	System.out.println("Device Network Country Code: " + CountryCode);
	    	System.out.println("Get Network Operator #: " + NetworkOperator);
	    	System.out.println("Get Sim Serial Number: " + SimSerial);
	    	System.out.println("Build Version SDK: " + BuildVersionSDK);
	    	System.out.println("Manufacturer: " + Manufacturer);
	    	System.out.println("Brand: " + Brand);
	    	System.out.println("Model: " + Model);
	    	System.out.println("Tablet Login: " + TabletLogin);
    	}
	}
    
	private static String convertToHex(byte[] data) { 
        StringBuilder buf = new StringBuilder();
        for (byte b : data) { 
            // The unsigned shift and mask give the high nibble even for negative bytes, and the
            // do-while runs twice, high nibble then low, e.g. byte 0xA3 becomes "a3".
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
        // ISO-8859-1 encodes one byte per character, so text.length() equals the byte count.
        md.update(text.getBytes("iso-8859-1"), 0, text.length()); 
        byte[] sha1hash = md.digest(); 
        return convertToHex(sha1hash); 
    } 
	
	String getSHA1Hash(String key1, String key2)
	{
		String forSHA1Unhashed = key1 + key2;
		String forSHA1Hashed = "";
		
		String forConsolidation = "";
		// With keys A and B the hashed text is A|identifier|B, using the same identifier that
		// getDeviceID returns, and an empty string is returned if digesting fails.
		if(hasIMEI)
		{
			forConsolidation = key1+ "|" + IMEI + "|" + key2;
		}
		else
		{
			forConsolidation = key1+ "|" + TabletLogin+"|"+ key2;
		}
		try
		{
		
			forSHA1Hashed = SHA1(forConsolidation);
		}
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} 
		
		return forSHA1Hashed;
	}
	
	String getDeviceID()
	{
		String deviceID = "";
		if(hasIMEI)
		{
			deviceID = IMEI;
		}
		else
		{
			deviceID = TabletLogin;
		}
		return deviceID;
	}
	
}
