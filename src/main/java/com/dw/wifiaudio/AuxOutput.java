/*
 * Selects which input pair, IN1 or IN2, feeds the mixer's capture muxes.
 */
package com.dw.wifiaudio;

public enum AuxOutput {
	Aux1, Aux2
}
