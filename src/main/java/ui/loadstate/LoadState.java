/*
 * Four load states, in ordinal order Complete, Loading, Fail, End.
 */
package ui.loadstate;

public enum LoadState {
    Complete, Loading, Fail, End
}
