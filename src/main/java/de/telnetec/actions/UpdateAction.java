/*
 * Checks for a program update and installs it on a background thread. perform starts an
 * UpdateThread, which calls runUpdate: after the user agrees, it builds an id from the installed
 * jar, fetches a status text for the current short version and stops unless that text begins with
 * "available". It then downloads an archive to a temporary file under a progress monitor, shows a
 * summary of its entries for confirmation and extracts each entry below the work directory. The
 * URL, connection and stream helpers show an error dialog and return null on failure, and
 * runUpdate stops at the first null.
 */
package de.telnetec.actions;

import app.ui.DialogLayout;
import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.LicenseManager;
import app.ui.Logger;
import app.ui.Messages;
import app.ui.ProgressMonitor;
import app.ui.Settings;

import de.telnetec.Version;
import de.telnetec.ports.ViewPort;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

import java.util.Base64;

public class UpdateAction extends Action {

	private static final Logger log = Logger.getLogger("de.telnetec.actions.Update");

	@Override
	public void perform(ViewPort v, boolean shift) {
		// The update shows dialogs and does network and file work, so it runs on its own thread;
		// the shift flag is ignored.
		new UpdateThread(this, v).start();
	}

	void runUpdate(ViewPort v) {

		// A result of 0 ends the update with nothing done; any other value continues.
		int ret = Dialogs.showChoice("updateTitle", "updateMSG", "cancel", "OK", 1, 0);
		if (ret == 0)
			return;

		// Null when the installed jar cannot be opened, after the error dialog has been shown.
		String versionID = computeVersionId();
		log.log(versionID);
		if (versionID == null)
			return;
		// The status file and the archive come from the same version directory, as both URLs are
		// built by buildUpdateUrl.
		URL fup = buildUpdateUrl("/update.txt");
		log.log(fup);
		if (fup == null)
			return;

		log.log("get urlconn");
		URLConnection updateInfo = openUpdateConnection(fup, versionID);
		log.log(updateInfo);
		if (updateInfo == null)
			return;

		log.log("get InputStream");
		// The request is actually sent here; on failure the helper has already reported it.
		BufferedInputStream in = openInputStream(updateInfo);
		log.log(in);
		if (in == null)
			return;

		log.log("get updateText");
		String updateText = readText(in);
		log.log(updateText);

		// Any reply not starting with "available", including an empty one, counts as no update and
		// ends with an information message.
		if (!updateText.startsWith("available")) {
			Dialogs.showMessage(Messages.lookup("updateTitle"), Messages.lookup("updateNotNecessary"), true, null,
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		ret = Dialogs.showChoice("updateTitle", "updateAvailable", "cancel", "OK", 0, 1);
		if (ret == 0)
			return;

		URL upd = buildUpdateUrl("/cindy.zip");
		log.log(upd);
		if (upd == null)
			return;
		// The archive request carries the same headers as the status request.
		URLConnection getJar = openUpdateConnection(upd, versionID);
		if (getJar == null)
			return;

		File tmpZip = createTempZip();
		if (tmpZip == null) {
			Dialogs.showMessage(Messages.lookup("noTempFileTitle"), Messages.lookup("noTempFileMSG"), true, null, 0);
			return;
		}
		BufferedOutputStream tmpOut = null;
		try {
			tmpOut = new BufferedOutputStream(new FileOutputStream(tmpZip));
		} catch (FileNotFoundException ex) {
			Dialogs.showMessage(Messages.lookup("noTempFileTitle"), Messages.lookup("noTempFileMSG"), true, null, 0);
			return;
		}
		in = openInputStream(getJar);
		if (in == null) {
			try {
				tmpOut.close();
			} catch (IOException ex) {
				log.log(ex);
			}
			return;
		}

		ProgressMonitor pm = new ProgressMonitor();
		try {
			pm.setTitle("gettingUpdateTitle");
			pm.setMessage("gettingUpdate");
			pm.setOwner((Frame) DialogLayout.frameOf(v));
			pm.setTarget(32000000.0);
			pm.show();
			// copyStream moves all bytes into the temp file while updating pm; a read or write
			// error closes the monitor, shows an error and stops the update.
			FileIO.copyStream(in, tmpOut, pm);
			pm.close();
		} catch (IOException ex) {
			pm.close();
			Dialogs.showMessage(Messages.lookup("updateTitle"), Messages.lookup("cannotReadUpdate"), true, null,
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		String updatebase = Settings.getWorkDirectory();
		log.log(updatebase);

		java.util.zip.ZipFile z = null;
		try {
			// Opening the download as a ZipFile checks that it is a readable archive before
			// anything is shown or installed.
			z = new java.util.zip.ZipFile(tmpZip);
		} catch (IOException exIO) {
			Dialogs.showMessage(Messages.lookup("updateTitle"), Messages.lookup("cannotCreateZipfile"), true, null,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The user confirms after seeing every entry's name and size; the ZipFile stays open for
		// the extraction that follows.
		ret = Dialogs.showChoice("updateTitle", buildUpdateSummary(z), "cancel", "OK", 1, 0);
		if (ret == 0)
			return;

		log.log("updating files...");
		ProgressMonitor pm2 = new ProgressMonitor();
		pm2.setTitle("installingUpdateTitle");
		pm2.setMessage("installingUpdate");
		pm2.setOwner((Frame) DialogLayout.frameOf(v));

		// Extraction carries on past errors, so extractFailed is read only after it returns.
		extractFiles(z, pm2);
		pm2.close();
		log.log("done");
		if (extractFailed) {
			Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("updateIOErrorMessage"), true,
					null, JOptionPane.ERROR_MESSAGE);
			return;
		}
		Dialogs.showMessage(Messages.lookup("updateTitle"), Messages.lookup("updateComplete"), true, null,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Reset at the start of each extractFiles run and set when a file entry cannot be written or
	 * resolves outside the work directory; a failed directory entry is only logged.
	 */
	private boolean extractFailed;

	/**
	 * Counts every entry, directories included, so the monitor value reaches z.size() on the last
	 * one. File entries get their parent directories first; directory entries are created only if
	 * missing.
	 */
	private void extractFiles(ZipFile z, ProgressMonitor pm2) {
		extractFailed = false;
		double i = 0;
		Enumeration e = z.entries();
		pm2.setTarget(z.size());
		pm2.show();
		String updatebase = Settings.getWorkDirectory();
		while (e.hasMoreElements()) {
			ZipEntry zze = (ZipEntry) e.nextElement();
			i++;
			pm2.setValue(i);
			log.log(zze);
			if (!zze.isDirectory()) {
				try {
					File f = resolveEntry(updatebase, zze);
					InputStream zin = z.getInputStream(zze);
					ensureParentDir(f);
					// An existing file is overwritten, since FileOutputStream truncates it.
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f), 16384);
					log.log("creating file " + f.getAbsolutePath());
					FileIO.copyStream(zin, out, null);
				} catch (IOException ex) {
					log.logError(zze);
					extractFailed = true;
				}
			} else {
				try {
					File f = resolveEntry(updatebase, zze);
					log.log("making dirs " + f.getAbsolutePath());
					if (!f.exists()) {
						f.mkdirs();
					}
				} catch (IOException ex) {
					log.logError(zze);
				}
			}
			log.log("--");
		}

		log.log("CLOSE");

	}

	/**
	 * Resolves an entry name against base and throws IOException unless its canonical path is base
	 * itself or lies inside it. With base /opt/app, lib/a.jar gives /opt/app/lib/a.jar and is
	 * kept, while ../x becomes /opt/x and is rejected.
	 */
	private static File resolveEntry(String base, ZipEntry ze) throws IOException {
		File dir = new File(base);
		File f = new File(dir, ze.getName());
		String root = new File(dir, "").getCanonicalPath();
		String path = f.getCanonicalPath();
		// The trailing separator stops a sibling such as /opt/app2 from counting as inside
		// /opt/app; a root that already ends in a separator, like /, is used as it is.
		String prefix = root.endsWith(File.separator) ? root : root + File.separator;
		if (!path.equals(root) && !path.startsWith(prefix)) {
			throw new IOException("entry outside of work directory: " + ze.getName());
		}
		return f;
	}

	/**
	 * The result of mkdirs is ignored; if the directory still does not exist, the FileOutputStream
	 * that follows throws and the entry counts as failed.
	 */
	private void ensureParentDir(File f) {
		String fparent = f.getParent();
		if (fparent != null) {
			File par = new File(fparent);
			log.log("making dirs " + par.getAbsolutePath());
			par.mkdirs();
		}
	}

	/**
	 * Builds the confirmation text: a work directory header, then "name, size bytes" for each
	 * entry followed by "|", then a request to confirm. ZipEntry.getSize gives -1 when the size is
	 * unknown.
	 */
	private String buildUpdateSummary(ZipFile z) {
		Enumeration e;
		StringBuffer updatetext;
		e = z.entries();
		updatetext = new StringBuffer(1024);
		updatetext.append(FileIO.expandFileName("willUpdateOrCreate", new File(Settings.getWorkDirectory())));
		while (e.hasMoreElements()) {
			ZipEntry ze = (ZipEntry) e.nextElement();
			updatetext.append(ze.getName() + ", " + ze.getSize() + " " + Messages.lookup("bytes"));
			updatetext.append("|");
			log.log(ze);
		}
		updatetext.append(Messages.lookup("pleaseConfirm"));
		return updatetext.toString();
	}

	/**
	 * Creates a new empty .zip file in the default temporary directory; an IOException is logged.
	 */
	private File createTempZip() {
		File tmp = null;
		try {
			tmp = File.createTempFile("cindy", ".zip");
		} catch (IOException ex) {
			log.log(ex);
		}
		log.log(tmp.getAbsoluteFile());
		return tmp;
	}

	/**
	 * Joins a base, Version.shortVersion, "/" and file; the update server base is used only when
	 * the updates setting is set, otherwise a local developer address. Callers pass file with a
	 * leading slash, so two slashes come before the file name. A malformed URL shows an error and
	 * returns null.
	 */
	private URL buildUpdateUrl(String file) {
		URL fup = null;
		try {
			if (Settings.isSet("cinderella.updates")) {
				fup = new URL("http://updates.vendor.example/updates/".concat(Version.shortVersion).concat("/")
						.concat(file));
			} else {
				fup = new URL("http://127.0.0.1/~developer/".concat(Version.shortVersion).concat("/").concat(file));
			}
		} catch (MalformedURLException ex) {
			Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("updateErrorMessage"), true,
					null, 0);
		}
		log.log(fup);
		return fup;
	}

	/**
	 * Opens but does not yet connect, then sets a user agent with the full version, a Referer of
	 * license name and organisation joined by " - ", and a Basic Authorization header of a fixed
	 * user and password in Base64. An IOException shows an error and returns null.
	 */
	private URLConnection openUpdateConnection(URL fup, String versionID) {
		URLConnection updateInfo = null;
		try {
			updateInfo = fup.openConnection();
			updateInfo.setRequestProperty("User-agent", "Cinderella Update ".concat(Version.version));
			updateInfo.setRequestProperty("Referer", LicenseManager.getLicenseName().concat(" - ").concat(
					LicenseManager.getOrganization()));

			String user = "autoupdate" + ":" + "UPDATE_PASSWORD";
			String encoding = Base64.getEncoder().encodeToString(user.getBytes());
			updateInfo.setRequestProperty("Authorization", "Basic " + encoding);
		} catch (IOException ex) {
			Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("updateIOErrorMessage"), true,
					null, 0);
		}
		log.log("connected");
		return updateInfo;
	}

	/**
	 * getInputStream sends the request; any IOException, such as a refused connection or an HTTP
	 * error status, is logged, reported as illegal access and gives null.
	 */
	private BufferedInputStream openInputStream(URLConnection updateInfo) {
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(updateInfo.getInputStream());
		} catch (IOException ex) {
			log.logException("", ex);
			Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("updateIllegalAccess"), true,
					null, 0);
		}
		log.log("got updateinfo Stream");
		return in;
	}

	/**
	 * Reads one character at a time in the platform default charset until end of stream; an
	 * IOException ends reading and returns the text read so far.
	 */
	private String readText(BufferedInputStream in) {
		InputStreamReader rd = null;
		rd = new InputStreamReader(in);
		log.log("got stream reader");
		StringBuffer sb = new StringBuffer(1024);
		try {
			int c;
			while ((c = rd.read()) != -1)
				sb.append((char) c);
		} catch (IOException ex) {
			log.log(ex);
		}
		return sb.toString();
	}

	/**
	 * Static read buffer that computeVersionId fills in full 16384-byte blocks.
	 */
	static final byte[] buffer = new byte[16384];

	// the version id is the CRC32 of the installed jar followed by its length
	private String computeVersionId() {
		log.log("getting VersionID");
		File installdir = getJarFile();
		System.out.println("jarfile = " + installdir);
		BufferedInputStream bin = null;
		try {
			bin = new BufferedInputStream(new FileInputStream(installdir));
		} catch (FileNotFoundException ex) {
			Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("installationWeird"), true, null,
					0);
			return null;
		}
		CRC32 crc = new CRC32();
		int i = 0;
		try {
			// Full blocks are read while at least 16384 bytes are available, then the rest byte by
			// byte; i counts the bytes given to the CRC. A 40000-byte jar gives two blocks (32768
			// bytes) and 7232 single bytes, so the id ends in /40000.
			while (bin.available() > 0) {
				if (bin.available() >= buffer.length) {
					i += buffer.length;
					bin.read(buffer);
					crc.update(buffer);
				} else {
					while (bin.available() > 0) {
						i++;
						crc.update(bin.read());
					}
				}
			}
		} catch (IOException ex) {
			log.log(ex);
		}
		String rv = crc.getValue() + "/" + i;
		log.log(rv);
		return rv;
	}

	/**
	 * Finds the jar holding Version.class. Object.class has the bootstrap loader, so getResource
	 * searches the system class path. Returns null for a URL that is not a jar URL, or on any
	 * exception.
	 */
	public static File getJarFile() {
		try {
			URL u = Object.class.getResource("/de/telnetec/Version.class");
			if (!u.getProtocol().equals("jar"))
				return null;
			// strip the leading "file:" and everything from the '!' on
			String fileUrl = u.getPath().substring(5, u.getPath().lastIndexOf('!'));
			return new File(fileUrl);
		} catch (Exception ex) {
			log.logWarning("cannot find jar, defaulting to .", ex);
			return null;
		}
	}

	/**
	 * For a jar, returns the directory two levels up: /opt/app/lib/x.jar gives /opt/app. Otherwise
	 * it drops the file: prefix from the class URL and goes up four parents:
	 * /w/proj/classes/de/telnetec/Version.class gives /w/proj. Any exception gives the current
	 * directory.
	 */
	public static File getInstallDir() {
		try {
			URL u = Object.class.getResource("/de/telnetec/Version.class");
			if (u.getProtocol().equals("jar")) {
				String furl = u.getPath().substring(5, u.getPath().lastIndexOf('!'));
				System.out.println("fileUrl = " + furl);
				File f = new File(furl);
				System.out.println("f = " + f);
				return f.getParentFile().getParentFile();
			} else {
				return new File((u.toExternalForm().substring(5))).getParentFile().getParentFile().getParentFile()
						.getParentFile();
			}
		} catch (Exception ex) {
			log.logWarning("cannot find install dir, defaulting to .", ex);
			return new File(".");
		}
	}
}
