package util.android.support;

/** How many CommonActivity screens exist right now (raised in onPreCreate, lowered on destroy). */
public class ActivityCounter {
    public static int count;
}
