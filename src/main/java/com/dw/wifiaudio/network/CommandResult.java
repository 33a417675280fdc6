/*
 * Holds the outcome of a remote command: exit code, captured output and error text. It also holds
 * an errorCode that ConnectionManager sets negative when the command could not run.
 */
package com.dw.wifiaudio.network;

public class CommandResult {
	/**
	 * Shared result returned when output is ignored; every field keeps its default, so exitCode is
	 * 0 and isSuccess is true.
	 */
	public static final CommandResult EMPTY = new CommandResult();

	public String errorOutput;

	public int errorCode;

	public int exitCode;

	public String output;

	private CommandResult() {}

	CommandResult(int errorCode, Exception e) {
		this.errorCode = errorCode;
		if (e != null) {
			errorOutput = e.getLocalizedMessage();
		}
	}

	public CommandResult(int exitCode, String output, String error) {
		this.exitCode = exitCode;
		this.output = output;
		this.errorOutput = error;
	}

	public CommandResult(Integer exitStatus, StringBuilder output, StringBuilder error) {
		// A null exit status, e.g. when none arrived within the wait, becomes -1.
		this.exitCode = exitStatus == null ? -1 : exitStatus.intValue();
		if (output != null) {
			this.output = output.toString();
		} else {
			this.output = "";
		}
		if (error != null) {
			this.errorOutput = error.toString();
		} else {
			this.errorOutput = "";
		}
	}

	public boolean isSuccess() {
		// Both checks must pass: a result built with errorCode -1 (no session) has exitCode 0 but
		// still fails.
		return exitCode == 0 && errorCode >= 0;
	}
}
