package unnamed;

/**
 * One row of the device size history (table _device_size_his): the storage total and used space
 * and the summed code, data and cache sizes of the apps at one time. type is the source of the
 * sample; 0 marks the hourly row. id 0 means no stored id yet.
 */
public final class DeviceSizeHistory {
    public final long timestamp;
    public final int type;
    public final long total;
    public final long used;
    public final long code;
    public final long data;
    public final long cache;
    public final long id;

    public DeviceSizeHistory(long timestamp, int type, long total, long used, long code, long data, long cache) {
        this(timestamp, type, total, used, code, data, cache, 0L);
    }

    public DeviceSizeHistory(long timestamp, int type, long total, long used, long code, long data, long cache, long id) {
        this.timestamp = timestamp;
        this.type = type;
        this.total = total;
        this.used = used;
        this.code = code;
        this.data = data;
        this.cache = cache;
        this.id = id;
    }
}
