package unnamed;

/**
 * The one row (_id 1) of table _pkgs_misc: the locale tag, boot count and package sequence number
 * that the last package table sync recorded, and when it was written.
 */
public final class LocaleRecord {
    public final String locale;
    public final int bootCount;
    public final int seqNum;
    public final long uptTime;
    public final int id;

    public LocaleRecord(int bootCount, int seqNum, int id, long uptTime, String locale) {
        this.locale = locale;
        this.bootCount = bootCount;
        this.seqNum = seqNum;
        this.uptTime = uptTime;
        this.id = id;
    }

    public LocaleRecord(String locale, int bootCount, int seqNum, long uptTime) {
        this(bootCount, seqNum, 1, uptTime, locale);
    }

    public LocaleRecord(String locale) {
        this(locale, 0, 0, 0L);
    }
}
