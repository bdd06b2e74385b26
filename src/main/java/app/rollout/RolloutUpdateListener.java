package app.rollout;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface RolloutUpdateListener {

    void onRolloutChanged(String rolloutId, RolloutsState rolloutUpdate);

}
