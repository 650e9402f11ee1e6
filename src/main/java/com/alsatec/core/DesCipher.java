/*
 * Encrypts a string under a freshly generated DES key and returns the key and the ciphertext
 * together as Base64 text, so decrypt needs only that one string. decrypt splits the text at the
 * first comma, decodes both halves and reverses the cipher. Failures inside the cipher steps are
 * printed and give null.
 */
package com.alsatec.core;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher
{
  private static String ALGORITHM = "DES";


  /**
   * Each call yields a new random key, so encrypting the same text twice gives different output.
   */
  private static byte[] generateKey2() throws Exception
  {
    KeyGenerator kgen = KeyGenerator.getInstance( ALGORITHM );
    SecretKey sk = kgen.generateKey();
    byte[] bFile = sk.getEncoded();
    return bFile;
  }


  private static byte[] encryptBytes( byte[] data, byte[] bFile )
      throws Exception
  {
    // 得到DES密钥
    SecretKey key = new SecretKeySpec( bFile, ALGORITHM );

    // Cipher初始化为加密
    Cipher cipher = Cipher.getInstance( ALGORITHM );
    cipher.init( Cipher.ENCRYPT_MODE, key );

    // 现在，获取数据并加密
    return cipher.doFinal( data );
  }


  private static byte[] decryptBytes( byte[] secretData, byte[] bFile )
      throws Exception
  {
    SecretKey key = new SecretKeySpec( bFile, ALGORITHM );
    // Cipher初始化为解密
    Cipher cipher = Cipher.getInstance( ALGORITHM );
    cipher.init( Cipher.DECRYPT_MODE, key );
    //   现在，获取数据并解密
    return cipher.doFinal( secretData );
  }


  // result is the encoded key and the encoded ciphertext, separated by a comma
  public static String encrypt( String data )
  {
    if( data == null )
    {
      return null;
    }
    String result = null;
    try
    {
      byte[] bsk = generateKey2();
      // getBytes here and new String in decrypt both use the platform default charset, so both
      // ends need the same one for non-ASCII text to survive.
      byte[] encryptBytes = encryptBytes( data.getBytes(), bsk );

      String skStr = Base64Util.encodeBase64( bsk );
      String enStr = Base64Util.encodeBase64( encryptBytes );
      result = skStr + "," + enStr;

    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
    return result;

  }


  public static String decrypt( String data )
  {
    if( data == null )
    {
      return null;
    }
    String result = null;
    // Base64 output has no comma, so the first comma marks the split; with no comma, ix is -1 and
    // substring throws outside the try block.
    int ix = data.indexOf( "," );
    String skStr = data.substring( 0, ix );
    String orStr = data.substring( ix + 1 );

    byte[] bsk = Base64Util.decodeBase64( skStr );
    byte[] encryptBytes = Base64Util.decodeBase64( orStr );

    try
    {
      byte[] decryptBytes = decryptBytes( encryptBytes, bsk );
      result = new String( decryptBytes );
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }

    return result;
  }
}
