/*
 * Declares an empty final class with no fields, methods or nested types.
 */
package com.dw;

public final class ResourceHolder {}
