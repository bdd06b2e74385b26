// Stand-in for TensorFlow Lite Support 0.4.x (org.tensorflow.lite.support.label): Category, a label
// with its score; written from the app's callers.
package org.tensorflow.lite.support.label;

import java.util.Objects;

public final class Category {
    private final String label;
    private final String displayName;
    private final float score;
    private final int index;

    private Category(String label, String displayName, float score, int index) {
        this.label = label;
        this.displayName = displayName;
        this.score = score;
        this.index = index;
    }

    public static Category create(String label, String displayName, float score, int index) {
        return new Category(label, displayName, score, index);
    }

    public static Category create(String label, String displayName, float score) {
        return new Category(label, displayName, score, -1);
    }

    public String getLabel() { return label; }
    public String getDisplayName() { return displayName; }
    public float getScore() { return score; }
    public int getIndex() { return index; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Category)) return false;
        Category c = (Category) o;
        return c.label.equals(label) && c.displayName.equals(displayName) && c.score == score && c.index == index;
    }

    @Override
    public int hashCode() { return Objects.hash(label, displayName, score, index); }

    @Override
    public String toString() { return "<Category \"" + label + "\" (displayName=" + displayName + " score=" + score + " index=" + index + ")>"; }
}
