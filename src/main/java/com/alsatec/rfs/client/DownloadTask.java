/*
 * Runs one download as a transfer job: run marks it running, passes itself to
 * ZRemoteFileClientUtil.get with the remote location and local target, and then finishes it.
 */
package com.alsatec.rfs.client;

import java.io.File;

public class DownloadTask extends TransferJob
{
	private String url;
	private String session;
	private String remoteDir;
	private String fileName;
	private File localFile;
	/**
	 * 是否强逼覆盖已存在的文件名
	 */
	private boolean overwrite;

	public DownloadTask(String url, String session, String remoteDir,
		String fileName, String localDir, File localFile, long length,
		boolean overwrite)
	{
		super(fileName, localDir, length, false);
		this.url = url;
		this.session = session;
		this.remoteDir = remoteDir;
		this.fileName = fileName;
		this.localFile = localFile;
		this.overwrite = overwrite;
	}

	public void run()
	{
		try
		{
			state = RUNNING;
			ZRemoteFileClientUtil.get(url, session, remoteDir, fileName,
				localFile, overwrite, this);
			finish();
		}
		catch (Exception e)
		{
			// Any failure stores the exception message as the job's detail before the job is
			// cancelled.
			setDetail(e.getMessage());
			cancel();
		}
	}
}
