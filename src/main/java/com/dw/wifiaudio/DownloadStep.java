/*
 * Step identifiers that go with each message passed to the owner's showStep, such as dl_ing during
 * progress updates.
 */
package com.dw.wifiaudio;

enum DownloadStep {
	start_dl,
	dl_ing,
	complete_dl,
	checking,
	check_complete
}
