/*
 * Empty deprecated interface; it declares no methods, so implementing it requires nothing.
 */
package ads.mediation;

@Deprecated
public interface DeprecatedMarker {
}
