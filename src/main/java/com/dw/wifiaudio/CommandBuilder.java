/*
 * Collects string arguments, in order, into a JSON array and sends them as a "set" request whose
 * body is {"args": [...]}. addArg returns the builder so calls can be chained.
 */
package com.dw.wifiaudio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommandBuilder {
	JSONArray args = new JSONArray();

	CommandBuilder addArg(String arg) {
		args.put(arg);
		return this;
	}

	void send(String target, MixerFragment fragment) {
		JSONObject command = new JSONObject();
		try {
			command.put("args", args);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.sendRequest("set", command, target);
	}
}
