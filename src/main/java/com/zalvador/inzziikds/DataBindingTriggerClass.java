/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zalvador.inzziikds;

public class DataBindingTriggerClass {
}
