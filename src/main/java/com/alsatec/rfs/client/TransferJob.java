/*
 * Thread base for a file transfer that holds its name, path, size, progress and a state code.
 * Progress arrives as change events whose source is an Integer count, and each one is passed on to
 * the single listener with the job as the source. cancel and finish set the state and notify the
 * listener with source CANCEL or OK.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TransferJob extends Thread implements ChangeListener {

	public static String OK = "ok";

	public static String CANCEL = "cancel";

	public static int PENDING = 0;

	public static int RUNNING = 1;

	public static int FINISHED = 2;

	public static int CANCELLED = 3;

	public static int STOPPED = 4;

	/**
	 * Indexed by the state codes PENDING to STOPPED, so state must stay within 0 to 4.
	 */
	static String[] STATUS_LABELS = new String[] {
			ZMessages.getString("ZTransferJob.2"),
			ZMessages.getString("ZTransferJob.3"),
			ZMessages.getString("ZTransferJob.4"),
			ZMessages.getString("ZTransferJob.5"),
			ZMessages.getString("ZTransferJob.6")

		};

	private String name;

	private String path;

	private float progress;

	private long size;

	private boolean directory;

	/**
	 * event listener
	 */
	ChangeListener listener;

	/**
	 * current state
	 */
	int state;

	/**
	 * detail shown in the status text when cancelled
	 */
	String detail;

	protected TransferJob(String name, String path, long size, boolean directory) {
		super();
		this.name = name;
		this.path = path;
		this.size = size;
		this.directory = directory;
	}

	public String getStatusText() {
		// For example, a cancelled job with detail "timeout" reads a space, then the cancelled
		// label, then ":   timeout".
		String statusText = " " + STATUS_LABELS[state];
		if (this.state == CANCELLED)
			statusText = statusText + ":   " + detail;

		return statusText;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getJobState() {
		return state;
	}

	final void cancel() {
		state = CANCELLED;
		// fire cancelled event
		if (this.listener != null)
			this.listener.stateChanged(new ChangeEvent(CANCEL));
	}

	final void finish() {
		state = FINISHED;
		// fire finished event
		if (this.listener != null)
			this.listener.stateChanged(new ChangeEvent(OK));
	}

	/**
	 * Has no effect unless the job is RUNNING. In that case it stops the thread with Thread.stop
	 * and marks the job STOPPED.
	 */
	public void stopTransfer() {
		if (state == RUNNING) {
			super.stop();
			state = STOPPED;
		}
	}

	public String getFileName() {
		return this.name;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return this.size;
	}

	public boolean isDirectory() {
		return this.directory;
	}

	public float getProgress() {
		// Fraction of the size done, so 512 of 1024 gives 0.5. Values above 1 and a finished
		// zero-size job both report 1.
		float percent = this.progress / this.size;

		if (percent > 1 || this.size == 0 && this.state == FINISHED)
			percent = 1;

		return percent;
	}

	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	public void stateChanged(ChangeEvent e) {
		progress = ((Integer) e.getSource()).intValue();
		// fire further delegate
		if (this.listener != null)
			this.listener.stateChanged(new ChangeEvent(this));
	}

}
