/*
 * Deprecated final subclass that passes width, height and type unchanged to its superclass.
 */
package ads.mediation;

@Deprecated
public final class DeprecatedAdSize extends com.google.android.gms.ads.z_2 {

    public DeprecatedAdSize(int width, int height, int type) {
        super(width, height, type);
    }
}
