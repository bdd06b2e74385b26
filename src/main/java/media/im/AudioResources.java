package media.im;

/** Names of the sample clips the paywalls play from the assets. */
public class AudioResources {
    /** The snoring sample (the first of the two samples on the noise paywalls). */
    public static final String FIRST_SAMPLE_AUDIO = "snore.mp3";
}
