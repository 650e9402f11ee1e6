/*
 * Static string-array helpers plus MIME Base64 encoding and decoding. The static block builds both
 * codecs once, with 76-character lines split by the platform line separator.
 */
package com.alsatec.chartui;

import java.util.Base64;

public final class Base64Util {
    private static Base64.Encoder encoder;
    private static Base64.Decoder decoder;

      public static String join(String[] values, String token) {
         StringBuffer sb = new StringBuffer();
         int nLen = values.length;

         // Joining stops at the first null, so ["a","b",null,"c"] joined with "," gives "a,b", and
         // an empty array gives "".
         for (int i = 0; i < nLen; ++i) {
            if (values[i] == null) {
               break;
            }

            if (i > 0) {
               sb.append(token);
            }
            sb.append(values[i]);
         }

         return sb.toString();
      }

      public static void copyInto(String[] dst, String[] src) {
         // Only the shorter length is copied; dst slots past it keep their values.
         int count = Math.min(dst.length, src.length);

         for (int i = 0; i < count; ++i) {
            dst[i] = src[i];
         }

      }

      public static String encodeBase64(byte[] data) {
         // a last full line keeps its line end, as the old encoder did
         String text = encoder.encodeToString(data);
         // 57 bytes make 19 three-byte groups, which is exactly one 76-character line, so any
         // multiple of 57 ends on a full line that the MIME encoder leaves unterminated.
         return data.length > 0 && data.length % 57 == 0 ? text + System.getProperty("line.separator") : text;
      }

      /**
       * Returns null when the text is no Base64, so callers must check the result.
       */
      public static byte[] decodeBase64(String text) {
         byte[] decoded = null;

         try {
            decoded = decoder.decode(text);
         } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
         }

         return decoded;
      }

    static {
        encoder = Base64.getMimeEncoder(76, System.getProperty("line.separator").getBytes());
        decoder = Base64.getMimeDecoder();
    }
}
