package com.dw.util;

/**
 * A firmware update: where the device downloads it from and the md5 sum it must have.
 */
public class UpdateInfo {
	public String downloadLink;
	public String md5sum;
}
