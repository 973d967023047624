/*
 * Immutable value object with twelve fields: an update time, an int type, a package id, a version
 * code and name, six size values and an id. equals compares all twelve, using != for primitives
 * and a null-tolerant Intrinsics.areEqual for the one String. hashCode combines the same twelve
 * fields in the same order with the multiplier 31, folding each long to an int. toString prints
 * every field under an m_-prefixed label.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AppSizeHistory {

    public final long updateTime;
    public final int type;
    public final long pkgId;
    public final long versionCode;

    public final String versionName;

    public final long codeSize;
    public final long dataSize;
    public final long cacheSize;
    public final long extCodeSize;
    public final long extDataSize;
    public final long extCacheSize;
    public final long id;

    public AppSizeHistory(
            long lUpdateTime,
            int nType,
            long lPkgId,
            long lVersionCode,
            String strVersionName,
            long lCodeSize,
            long lDataSize,
            long lCacheSize,
            long lExtCodeSize,
            long lExtDataSize,
            long lExtCacheSize
    ) {
        // Covers records not yet given an id by fixing id at 0. Since equals and hashCode include
        // id, such a record never equals a copy that carries an assigned id, even if all other
        // fields match.
        this(lUpdateTime, nType, lPkgId, lVersionCode, strVersionName, lCodeSize, lDataSize, lCacheSize,
                lExtCodeSize, lExtDataSize, lExtCacheSize, 0);
    }

    public AppSizeHistory(
            long lUpdateTime,
            int nType,
            long lPkgId,
            long lVersionCode,
            String strVersionName,
            long lCodeSize,
            long lDataSize,
            long lCacheSize,
            long lExtCodeSize,
            long lExtDataSize,
            long lExtCacheSize,
            long lId
    ) {
        super();
        this.updateTime = lUpdateTime;
        this.type = nType;
        this.pkgId = lPkgId;
        this.versionCode = lVersionCode;
        this.versionName = strVersionName;
        this.codeSize = lCodeSize;
        this.dataSize = lDataSize;
        this.cacheSize = lCacheSize;
        this.extCodeSize = lExtCodeSize;
        this.extDataSize = lExtDataSize;
        this.extCacheSize = lExtCacheSize;
        this.id = lId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without attempting the cast.
        if (!(o instanceof AppSizeHistory)) {
            return false;
        }
        AppSizeHistory appSizeHistory = (AppSizeHistory) o;
        // Each mismatch returns at once. The order of checks changes only how many fields are
        // read, never the result.
        if (this.updateTime != appSizeHistory.updateTime) {
            return false;
        }
        if (this.type != appSizeHistory.type) {
            return false;
        }
        if (this.pkgId != appSizeHistory.pkgId) {
            return false;
        }
        if (this.versionCode != appSizeHistory.versionCode) {
            return false;
        }
        // This is the only reference-typed field, so it goes through Intrinsics.areEqual rather than !=.
        if (!Intrinsics.areEqual(this.versionName, appSizeHistory.versionName)) {
            return false;
        }
        if (this.codeSize != appSizeHistory.codeSize) {
            return false;
        }
        if (this.dataSize != appSizeHistory.dataSize) {
            return false;
        }
        if (this.cacheSize != appSizeHistory.cacheSize) {
            return false;
        }
        if (this.extCodeSize != appSizeHistory.extCodeSize) {
            return false;
        }
        if (this.extDataSize != appSizeHistory.extDataSize) {
            return false;
        }
        if (this.extCacheSize != appSizeHistory.extCacheSize) {
            return false;
        }
        return this.id == appSizeHistory.id;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XORing its high 32 bits into its low 32 bits, as
        // Long.hashCode does. For updateTime 0x100000005 that gives 1 ^ 5 = 4.
        long updateTimeBits = this.updateTime;
        // int arithmetic wraps silently on overflow, which does no harm to a hash value.
        int headHash = (((((int) (updateTimeBits ^ (updateTimeBits >>> 32))) * 31) + this.type) * 31) +
                ((int) (this.pkgId ^ (this.pkgId >>> 32)));

        long versionCodeBits = this.versionCode;
        // The XOR operands appear in the other order here, which gives the same fold because XOR
        // is commutative.
        int subHashCode = (headHash * 31) + ((int) ((versionCodeBits >>> 32) ^ versionCodeBits));
        // versionName enters through FirebaseComponents.hashWith with the running value already
        // multiplied by 31. The codeSize fold on the next line is added straight to that helper's
        // result, with no further *31 between them.
        int hashCodeResult = FirebaseComponents.hashWith(this.versionName, subHashCode * 31, 31);
        long codeSizeBits = this.codeSize;
        int subHashCode2 = hashCodeResult + ((int) ((codeSizeBits >>> 32) ^ codeSizeBits));
        long dataSizeBits = this.dataSize;
        int subHashCode3 = (subHashCode2 * 31) + ((int) ((dataSizeBits >>> 32) ^ dataSizeBits));
        long cacheSizeBits = this.cacheSize;
        int subHashCode4 = (subHashCode3 * 31) + ((int) ((cacheSizeBits >>> 32) ^ cacheSizeBits));
        long extCodeSizeBits = this.extCodeSize;
        int subHashCode5 = (subHashCode4 * 31) + ((int) ((extCodeSizeBits >>> 32) ^ extCodeSizeBits));
        long extDataSizeBits = this.extDataSize;
        int subHashCode6 = (subHashCode5 * 31) + ((int) ((extDataSizeBits >>> 32) ^ extDataSizeBits));
        long extCacheSizeBits = this.extCacheSize;
        int subHashCode7 = (subHashCode6 * 31) + ((int) ((extCacheSizeBits >>> 32) ^ extCacheSizeBits));
        long value = this.id;
        return (subHashCode7 * 31) + ((int) (value ^ (value >>> 32)));
    }

    @Override
    public final String toString() {
        // The labels are m_-prefixed names that differ from the Java field names, so anything
        // matching this text must use the labels.
        return "AppSizeHistory(m_lUpdateTime=" + this.updateTime +
                ", m_nType=" + this.type +
                ", m_lPkgId=" + this.pkgId +
                ", m_lVersionCode=" + this.versionCode +
                ", m_strVersionName=" + this.versionName +
                ", m_lCodeSize=" + this.codeSize +
                ", m_lDataSize=" + this.dataSize +
                ", m_lCacheSize=" + this.cacheSize +
                ", m_lExtCodeSize=" + this.extCodeSize +
                ", m_lExtDataSize=" + this.extDataSize +
                ", m_lExtCacheSize=" + this.extCacheSize +
                ", m_lId=" + this.id +
                ")";
    }
}
