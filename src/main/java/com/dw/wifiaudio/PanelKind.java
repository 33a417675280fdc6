/*
 * Tags a panel as info, playlist, channel or error.
 */
package com.dw.wifiaudio;

enum PanelKind {
	Info,
	Playlist,
	Channel,
	Error,
}
