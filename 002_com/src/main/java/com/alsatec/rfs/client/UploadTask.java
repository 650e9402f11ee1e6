package com.alsatec.rfs.client;

import java.io.File;

/**
 * Job that uploads one local file to the given url and server.
 */
public class UploadTask extends TransferJob {

    private String password;
    private String user;

    private File localFile;
    private String server;
    private String url;
    private boolean overwrite;

    public UploadTask(String url,
                      String server,
                      String user,
                      String password,
                      File localFile,
                      boolean overwrite
    ) {
        // The size is read from the file once, here. A null localFile throws at this point.
        super(password, user, localFile.length(), true);

        this.url = url;
        this.server = server;
        this.user = user;
        this.password = password;
        this.localFile = localFile;
        this.overwrite = overwrite;
    }

    /**
     * On failure the exception message becomes the job's detail and the job is cancelled instead
     * of finished.
     */
    public void run() {
        try {
            state = RUNNING;
            ZRemoteFileClientUtil.put(url, server, user,
                    password, localFile, overwrite, this);
            finish();

        } catch (Exception e) {
            this.setDetail(e.getMessage());
            cancel();
        }
    }

}
