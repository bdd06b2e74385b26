package util;

/**
 * Twitter's Snowflake ids: 41 bits of milliseconds since an epoch, 5 bits data centre, 5 bits
 * worker and a 12-bit sequence within the millisecond, so ids from one worker only grow.
 */
public class SnowflakeIdWorker {
    private static final long EPOCH = 1420041600000L; // 2015-01-01 UTC
    private static final long WORKER_BITS = 5L;
    private static final long DATACENTER_BITS = 5L;
    private static final long SEQUENCE_BITS = 12L;
    private static final long MAX_ID = ~(-1L << WORKER_BITS);
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

    private final long workerId;
    private final long datacenterId;
    private long sequence = 0L;
    private long lastTimestamp = -1L;

    public SnowflakeIdWorker(long workerId, long datacenterId) {
        if (workerId > MAX_ID || workerId < 0 || datacenterId > MAX_ID || datacenterId < 0) {
            throw new IllegalArgumentException("worker and data centre ids must be 0.." + MAX_ID);
        }
        this.workerId = workerId;
        this.datacenterId = datacenterId;
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            // The clock went back: wait for it to pass the last id's millisecond.
            timestamp = waitFor(lastTimestamp);
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                timestamp = waitFor(lastTimestamp);
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << (SEQUENCE_BITS + WORKER_BITS + DATACENTER_BITS))
                | (datacenterId << (SEQUENCE_BITS + WORKER_BITS))
                | (workerId << SEQUENCE_BITS)
                | sequence;
    }

    private static long waitFor(long last) {
        long t = System.currentTimeMillis();
        while (t <= last) {
            t = System.currentTimeMillis();
        }
        return t;
    }
}
