/*
 * An empty public class with no fields, methods or behavior.
 */
package com.gardevo.v;

public class PlaceholderStub {
}
