package resources.im;

import android.provider.BaseColumns;

/** Column names of mp3.db read by Mp3DbHelper. */
public class AudioResources {
    /** The clip's row id in tb_mp3, selected as _id in the section join. */
    public static final String mp3IdColumn = BaseColumns._ID;
}
