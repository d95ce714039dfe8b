package com.pellerio.crew.ui.elearning_details.apiRequests;

import com.pellerio.crew.ui.elearning.list.RetrieveElearningURLTask;

/**
 * The module lookup's two steps, asking where a module's archive for offline use is. Its Content
 * is a JSON string holding DownloadUrl, ModuleVersion and ContentSize (bytes). The params are
 * RetrieveElearningURLTask's: [0] company, [1] user, [2] password, [3] module id, [4] base URL.
 */
public class apiGetElearningDownload extends RetrieveElearningURLTask {

    @Override
    protected String procedure() {
        return "MobAppPersGetElearningDownload";
    }
}
