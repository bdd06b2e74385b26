/*
 * Holds a mutable pair of ints, a position and a title value, compared and hashed by both fields.
 */
package com.evdavan.view.dialog;

import io.reactivex.disposables.lPCO.HbHrOdFP;

public final class TitledPosition {

    private int position;

    private int title;

    public TitledPosition(int position, int title) {
        this.position = position;
        this.title = title;
    }

    /**
     * Bit 1 of mask keeps the source position and bit 2 keeps the source title, ignoring the
     * matching argument; for example, mask 3 returns an equal copy whatever values are passed.
     */
    public static TitledPosition copy$default(TitledPosition source, int position, int title, int mask, Object unused) {
        return source.copy((mask & 1) != 0 ? source.position : position, (mask & 2) != 0 ? source.title : title);
    }

    /**
     * Returns the same field as getPosition.
     */
    public final int getIndex() {
        return this.position;
    }

    public final int getTitleRes() {
        return this.title;
    }

    public final TitledPosition copy(int position, int title) {
        return new TitledPosition(position, title);
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TitledPosition)) {
            return false;
        }
        TitledPosition that = (TitledPosition) other;
        if (this.position != that.position) {
            return false;
        }
        return this.title == that.title;
    }

    public final int getTitle() {
        return this.title;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setTitle(int title) {
        this.title = title;
    }

    @Override
    public int hashCode() {
        // Position times 31 plus title, so (2, 5) hashes to 67; the setters change this value, so
        // an instance should not be mutated while used as a hash key.
        return Integer.hashCode(this.position) * 31 + Integer.hashCode(this.title);
    }

    @Override
    public String toString() {
        int position = this.position;
        int title = this.title;
        // The text starts with a constant taken from the imported class.
        return HbHrOdFP.ImCOmRDuWEN + position + ", title=" + title + ")";
    }

}
