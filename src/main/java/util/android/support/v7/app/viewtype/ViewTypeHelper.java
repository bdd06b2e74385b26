package util.android.support.v7.app.viewtype;

/**
 * A list's own view types (such as a header) kept apart from the base adapter's: encode gives the
 * view type of a row of that kind, decode reads the kind back.
 */
public class ViewTypeHelper {

    public static int encode(int position, int type) {
        return type;
    }

    public static int decode(int viewType) {
        return viewType;
    }
}
