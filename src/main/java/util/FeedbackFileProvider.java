/*
 * Adds nothing to FileProvider; as its own class it can be declared as a separate provider.
 */
package util;

import androidx.core.content.FileProvider;

public class FeedbackFileProvider  extends FileProvider {
}
