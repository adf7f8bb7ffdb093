/*
 * Stand-in for the Mac OS runtime's com.apple.mrj.MRJOpenDocumentHandler (a host program hook that
 * no registry serves): the callback the host calls when a document is opened from the Finder.
 */
package com.apple.mrj;

import java.io.File;

public interface MRJOpenDocumentHandler {
    void handleOpenFile(File file);
}
