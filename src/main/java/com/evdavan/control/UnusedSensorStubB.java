/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.evdavan.control;

public final class UnusedSensorStubB {
}
