// Stand-in for TensorFlow Lite Task Library 0.4.x: Classifications, the categories one output head
// gives. Its value class, AutoValue_Classifications, is in the app's sources. Written from the app's callers.
package org.tensorflow.lite.task.audio.classifier;

import org.tensorflow.lite.support.label.Category;

import java.util.List;

public abstract class Classifications {
    public static Classifications create(List<Category> categories, int headIndex, String headName) {
        return new AutoValue_Classifications(categories, headIndex, headName);
    }

    public abstract List<Category> getCategories();

    public abstract int getHeadIndex();

    public abstract String getHeadName();
}
