// Stand-in for NoHttp's com.yanzhenjie.nohttp.download.DownloadRequest: a GET whose body DownloadQueue writes to
// fileFolder/fileName. isDeleteOld false keeps an existing file and finishes at once; range resume is not done
// (the app always passes isRange false), so each download starts from the first byte.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    final String fileFolder;
    final String fileName;
    final boolean deleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isDeleteOld) {
        super(url, method);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.deleteOld = isDeleteOld;
    }
}
