package de.telnetec;

import app.ui.Settings;

import de.telnetec.toolkit.RecentFiles;

import java.io.File;
import java.util.Vector;

/**
 * State of the desktop program shared by its dialogs and file operations: whether a modal
 * dialog is open, and the list of recently used files with the menus that show it.
 */
public class App {

    /** true while a modal dialog of the program (such as a file dialog) is open */
    public static boolean modalDialogOpen = false;

    /** the recently used files, kept in the settings */
    public static final RecentList recentFiles = new RecentList();

    /**
     * Made eagerly when the class is loaded.
     */
    private static final App instance = new App();

    public static App getInstance() {
        return instance;
    }

    /**
     * Builds the menus again, so that the recent-files menu shows the current list.
     */
    public void updateRecentMenu() {
        Registry registry = Registry.getInstance();
        // Without a registry there are no menus to rebuild.
        if (registry != null)
            registry.reload();
    }

    /**
     * The recently used files: at most cinderella.recentfiles of them (default 10), the latest
     * last, stored in the settings as recentfile.0, recentfile.1, ...
     */
    public static final class RecentList {

        private final int max;
        private final RecentFiles files;

        RecentList() {
            // Also bounds save, which empties keys only below this count.
            max = Settings.getInt("cinderella.recentfiles", 10);
            files = new RecentFiles(max);
            // Read in key order, so recentfile.0 is added first; missing or empty keys are skipped
            // and the gaps close up.
            for (int i = 0; i < max; i++) {
                String path = Settings.get("recentfile." + i);
                if (path != null && path.length() > 0)
                    files.addFile(path);
            }
        }

        public void add(File file) {
            files.addFile(file);
        }

        /** the files, the latest last */
        public Vector getFiles() {
            return files.getFiles();
        }

        /**
         * Writes the list to the settings; files that can no longer be read are left out, and
         * the keys after the last file are emptied.
         */
        public void save() {
            Vector v = files.getFiles();
            int count = 0;
            // count grows only for readable files: with three files, the second unreadable, and
            // max 10, keys 0 and 1 are written and 2 to 9 emptied.
            for (int i = 0; i < v.size(); i++) {
                File f = (File) v.elementAt(i);
                if (f.canRead())
                    Settings.set("recentfile." + count++, f.getAbsolutePath());
            }
            for (; count < max; count++)
                Settings.set("recentfile." + count, "");
        }
    }
}
