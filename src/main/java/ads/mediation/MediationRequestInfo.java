package ads.mediation;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/**
 * Represents the ad request information passed to a mediation adapter.
 */
@Deprecated
public interface MediationRequestInfo {

    /**
     * Tri-state values. -1 means nothing was set, which is kept apart from an explicit 0 (off) or
     * 1 (on).
     */
    int FLAG_UNSET = -1;
    int FLAG_DISABLED = 0;
    int FLAG_ENABLED = 1;

    /**
     * Returns the birthday.
     */
    @Deprecated
    Date getBirthday();

    /**
     * Returns the gender.
     */
    @Deprecated
    int getGender();

    /**
     * Returns the maximum ad content rating.
     */
    int getMaxAdContentRating();

    /**
     * Returns whether the request is designed for families.
     */
    @Deprecated
    boolean isDesignedForFamilies();

    /**
     * Returns true if the request should be tagged for child-directed treatment.
     */
    boolean isTagForChildDirectedTreatment();

    /**
     * Returns the location.
     */
    Location getLocation();

    /**
     * Returns the keywords.
     */
    Set<String> getKeywords();
}
