/*
 * Resolves one theme attribute from the context's current theme as a color or a float.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeAttrs {

    private ThemeAttrs() {}

    public static int getColorFromAttr(int colorAttrId, Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{colorAttrId});
        try {
            // Index 0 is the single requested attribute; 0 comes back when the theme lacks it, and
            // finally recycles the array even if reading throws.
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static float getFloatFromAttr(int floatAttrId, Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{floatAttrId});
        try {
            return array.getFloat(0, 0f);
        } finally {
            array.recycle();
        }
    }

}
