/*
 * Holds one head's classification result (its category list, head index and head name) as an
 * immutable value with value-based equality, hashing and a readable string form. The constructor
 * rejects a null list or name, so the getters never return null.
 */
package org.tensorflow.lite.task.audio.classifier;

import java.util.List;

import org.tensorflow.lite.support.label.Category;

final class AutoValue_Classifications extends Classifications {

  /**
   * Stored as passed rather than copied, so later changes the caller makes to the list show
   * through getCategories.
   */
  private final List<Category> categories;

  private final int headIndex;

  private final String headName;

  AutoValue_Classifications(
      List<Category> categories,
      int headIndex,
      String headName) {
    if (categories == null) {
      throw new NullPointerException("Null categories");
    }
    this.categories = categories;
    this.headIndex = headIndex;
    if (headName == null) {
      throw new NullPointerException("Null headName");
    }
    this.headName = headName;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Classifications and compares through its getters, so equality depends on field
    // values alone.
    if (o instanceof Classifications) {
      Classifications that = (Classifications) o;
      return (this.categories.equals(that.getCategories()))
           && (this.headIndex == that.getHeadIndex())
           && (this.headName.equals(that.getHeadName()));
    }
    return false;
  }

  @Override
  public List<Category> getCategories() {
    return categories;
  }

  @Override
  public int getHeadIndex() {
    return headIndex;
  }

  @Override
  public String getHeadName() {
    return headName;
  }

  @Override
  public int hashCode() {
    // Folds each field in turn by multiplying by 1000003 and XOR-ing in its hash; it must use the
    // same three fields as equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= categories.hashCode();
    h$ *= 1000003;
    h$ ^= headIndex;
    h$ *= 1000003;
    h$ ^= headName.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "Classifications{"
        + "categories=" + categories + ", "
        + "headIndex=" + headIndex + ", "
        + "headName=" + headName
        + "}";
  }

}
