/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.galnora.vacuumegaugemonitor;

public class DataBindingTriggerClass {
}
