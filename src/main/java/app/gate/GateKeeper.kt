/*
 * Immutable pair of a name and a boolean flag, with value-based equality.
 */
package app.gate

data class GateKeeper(val name: String, val value: Boolean)
