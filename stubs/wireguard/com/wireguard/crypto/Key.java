/*
 * Stand-in for the WireGuard tunnel library's Key (com.wireguard.android:tunnel is not served here):
 * a 32-byte Curve25519 key read from its 44-character base64 form.
 */
package com.wireguard.crypto;

import java.util.Base64;

public final class Key {
  private final byte[] key;

  private Key(byte[] key) {
    this.key = key;
  }

  /** Throws IllegalArgumentException unless the text is base64 of exactly 32 bytes. */
  public static Key fromBase64(String text) {
    // Throws IllegalArgumentException, where the library's fromBase64 throws KeyFormatException.
    if (text == null || text.length() != 44) {
      throw new IllegalArgumentException("Key must be 44 base64 characters");
    }
    byte[] bytes = Base64.getDecoder().decode(text);
    if (bytes.length != 32) {
      throw new IllegalArgumentException("Key must be 32 bytes");
    }
    return new Key(bytes);
  }
}
