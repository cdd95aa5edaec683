package fr.lorredex.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
* Utility class for hashing utils.
*/
public class CryptoUtils {

    /**
     * Hashes string with MD5, then Base64 and URL-encodes it.
     * @param str string to hash
     * @return A MD5 version of the string
     */
    public static final String getMD5InBase64(final String str) {
        return cryptWithBase64(str, "MD5");
    }

    /**
     * Hashes string with SHA-1, then Base64 and URL-encodes it.
     * @param str string to hash
     * @return A SHA-1 version of the string
     */
    public static final String getSHA1InBase64(final String str) {
        return cryptWithBase64(str, "SHA-1");
    }

    /**
     * Hashes string with algorithm, then Base64 and URL-encodes it.
     * @param str string to hash
     * @param algorithm The used algorithm to be, ex:SHA1, MD5, etc
     * @return The algorithm version of the string
     */
    private static String cryptWithBase64(final String str, final String algorithm) {
        // Null input gives null. getBytes uses the platform default charset, so hashes of
        // non-ASCII text depend on it.
        if (str != null
                && str.getBytes() != null) {
            final byte[] byteskey = digest(str.getBytes(), algorithm);

            // Base64.DEFAULT inserts line breaks, which URL-encoding turns into %0A. These are
            // stripped so the result is one unbroken token.
            if (byteskey != null) {
                //FIXME: remove encode into the method.
                return URLEncoder.encode(Base64.encodeToString(byteskey, Base64.DEFAULT)).replace("%0A", "");
            }
        }

        return null;
    }

    /**
     * Hashes bytes with algorithm.
     * @param str bytes to hash
     * @param algorithm The used algorithm to be used (SHA1, MD5, etc)
     * @return The digest, or null on failure
     */
    private static byte[] digest(final byte[] str, final String algorithm) {
        try {
            // An unknown algorithm or any other failure is printed and yields null, which the
            // caller returns as null.
            return MessageDigest.getInstance(algorithm).digest(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
 }
