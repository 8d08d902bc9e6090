/*
 * Static helpers. hash gives the hex digest that DeviceInfo.getEncryptedDeviceId returns for an
 * id, as DeviceInfoTest checks. readFully and closeQuietly read and release a reply's stream.
 */
package device.info;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes ids and appkeys, and reads or closes the streams of an upload's reply.
 */
public class DeviceIdHasher {
    private DeviceIdHasher() {
    }

    /**
     * The lowercase hex MD5 digest of the string's UTF-8 bytes; null gives null.
     */
    public static String hash(String str) {
        if (str == null) {
            return null;
        }
        try {
            // MD5 and UTF-8 must exist on every Java platform, so the catch below only turns the
            // checked exceptions into an unchecked one.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives each byte a value from 0 to 255, written as exactly two digits, so
                // the 16-byte digest always gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads in 4 KB chunks until end of stream; the stream is left open for the caller to
        // close.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            // A failure while closing is ignored, so cleanup doesn't replace the result or
            // exception already in hand.
            in.close();
        } catch (IOException e) {
            // NOP
        }
    }
}
