/*
 * Phases of a firmware download; DownloadCallback sets the success and failure values on the
 * thread's state.
 */
package com.dw.wifiaudio;

enum DownloadState {
	Start,
	Downloading,
	DownloadSuccess,
	DownloadFailure
}
