/*
 * Transfer job that sends a local file into a remote directory through ZRemoteFileClientUtil.put,
 * with the URL, session and overwrite flag fixed at construction.
 */
package com.alsatec.rfs.client;

import java.io.File;

/**
 * Job that uploads one local file to the given url, within the given session.
 */
public class UploadTask extends TransferJob {

    private String fileName;
    private String remoteDir;

    private File localFile;
    private String session;
    private String url;
    private boolean overwrite;

    public UploadTask(String url,
                      String session,
                      String remoteDir,
                      String fileName,
                      File localFile,
                      boolean overwrite
    ) {
        // The size passed up is read from the local file at construction, so localFile must be
        // non-null, and later changes to the file do not alter it.
        super(fileName, remoteDir, localFile.length(), true);

        this.url = url;
        this.session = session;
        this.remoteDir = remoteDir;
        this.fileName = fileName;
        this.localFile = localFile;
        this.overwrite = overwrite;
    }

    /**
     * Marks the job RUNNING and calls finish on success. Any exception's message is stored as the
     * detail and the job is cancelled.
     */
    public void run() {
        try {
            state = RUNNING;
            ZRemoteFileClientUtil.put(url, session, remoteDir,
                    fileName, localFile, overwrite, this);
            finish();

        } catch (Exception e) {
            this.setDetail(e.getMessage());
            cancel();
        }
    }

}
