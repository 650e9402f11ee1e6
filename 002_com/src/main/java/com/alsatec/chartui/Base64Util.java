package com.alsatec.chartui;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public final class Base64Util {
    /**
     * One shared encoder and decoder, both created in the static block below.
     */
    private static BASE64Encoder encoder;
    private static BASE64Decoder decoder;

      /**
       * Joins values with token and stops at the first null. For example, {"a","b"} with "," gives
       * "a,b".
       */
      public static String join(String[] values, String token) {
         StringBuffer sb = new StringBuffer();
         int nLen = values.length;

         for (int i = 0; i < nLen; ++i) {
            if (values[i] == null) {
               break;
            }

            sb.append(values[i]);
            if (i < nLen - 1) {
               sb.append(token);
            }
         }

         return sb.toString();
      }

      /**
       * Copies only up to the shorter length; extra dst slots keep their existing values.
       */
      public static void copyInto(String[] dst, String[] src) {
         int count = Math.min(dst.length, src.length);

         for (int i = 0; i < count; ++i) {
            dst[i] = src[i];
         }

      }

      public static String encodeBase64(byte[] data) {
         return encoder.encode(data);
      }

      /**
       * Returns null when decoding throws IOException, so callers must check the result.
       */
      public static byte[] decodeBase64(String args) {
         byte[] decoded = null;

         try {
            decoded = decoder.decodeBuffer(args);
         } catch (IOException exception) {
            exception.printStackTrace();
         }

         return decoded;
      }

    static {
        encoder = new BASE64Encoder();
        decoder = new BASE64Decoder();
    }
}
