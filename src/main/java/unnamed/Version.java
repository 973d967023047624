/*
 * Fixed version 1.9.23, packed into one int as three byte fields that drive ordering, equality and
 * hashing, and printed as major.minor.patch.
 */
package unnamed;

public final class Version implements Comparable {
  public static final Version CURRENT = new Version();

  public final int major;
  public final int minor;
  public final int patch;
  public final int encodedVersion;

  public Version() {
    this.major = 1;
    this.minor = 9;
    this.patch = 23;
    // Each part is checked against an interval from 0 to 255, so it fits its 8-bit slot without
    // spilling into the next.
    if (!new IntInterval(0, 255, 1).containsValue(major)
        || !new IntInterval(0, 255, 1).containsValue(minor)
        || !new IntInterval(0, 255, 1).containsValue(patch)) {
      throw new IllegalArgumentException("Version components are out of range: 1.9.23");
    }
    // Worked value: 1<<16 + 9<<8 + 23 = 65536 + 2304 + 23 = 67863.
    encodedVersion = ((major << (8 * 2)) + (minor << (8 * 1)) + (patch << (8 * 0)));
  }

  @Override
  public int compareTo(Object other) {
    Version otherVersion = (Version) other;
    // Both encodings are below 2^24, so the subtraction can't overflow.
    return encodedVersion - otherVersion.encodedVersion;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else {
      final Version otherVersion;
      if (other instanceof Version) {
        otherVersion = (Version) other;
      } else {
        otherVersion = null;
      }
      if (otherVersion == null) {
        return false;
      } else return encodedVersion == otherVersion.encodedVersion;
    }
  }

  public int hashCode() {
    return encodedVersion;
  }

  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(major).append('.').append(minor).append('.').append(patch);
    return sb.toString();
  }
}
