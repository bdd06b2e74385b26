/*
 * Declares an empty final class with no members in this package.
 */
package com.evdavan.view.dialog;

public final class DialogPlaceholder {
}
