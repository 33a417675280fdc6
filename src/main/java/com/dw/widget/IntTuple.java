/*
 * Mutable holder for two public int values.
 */
package com.dw.widget;

public class IntTuple {
    public int first;
    public int second;

    public IntTuple(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
