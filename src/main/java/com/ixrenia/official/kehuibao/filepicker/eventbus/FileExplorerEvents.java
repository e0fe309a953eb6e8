package com.ixrenia.official.kehuibao.filepicker.eventbus;

import com.squareup.otto.Bus;

import java.io.File;

/**
 * The file browser's event bus: a tapped file or folder is posted as OnClickFile, and the browsing
 * screen (registered while in the foreground) opens the folder or returns the file.
 */
public class FileExplorerEvents {
    private static final Bus BUS = new Bus();

    public static Bus getBus() {
        return BUS;
    }

    public static class OnClickFile {
        public File mFile;

        public OnClickFile(File file) {
            mFile = file;
        }
    }
}
