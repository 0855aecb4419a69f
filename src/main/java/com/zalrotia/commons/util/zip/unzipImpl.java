/*
 * Extracts each entry of a zip archive into a directory: directory entries become folders, and
 * file entries get their parent folders created before their bytes are copied one at a time. Both
 * doUnzip overloads run the same loop and differ only in the target, which is either the archive's
 * path minus its extension or a directory the caller gives. Every entry path goes through
 * entryFile first, so extraction stops with an IOException at the first entry that would land
 * outside the target.
 */
package com.zalrotia.commons.util.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class unzipImpl implements unzip {

	public void doUnzip(String fileName) throws Exception {
		// E.g. /tmp/data.zip extracts into /tmp/data; a name with no dot makes lastIndexOf return
		// -1, and substring then throws.
		int i = fileName.lastIndexOf(".");
		String fileDir = fileName.substring(0, i);
		ZipInputStream zipin = null;
		File f;
		FileInputStream fi = new FileInputStream(fileName);
		CheckedInputStream csi = new CheckedInputStream(fi, new Adler32());
		zipin = new ZipInputStream(new BufferedInputStream(csi));
		ZipEntry ze;
		while ((ze = zipin.getNextEntry()) != null) {
			if (ze.isDirectory()) {
				f = entryFile(fileDir, ze.getName());
				f.mkdirs();
			} else {
				FileOutputStream out;
				f = entryFile(fileDir, ze.getName());
				f.getParentFile().mkdirs();
				f.createNewFile();
				out = new FileOutputStream(f);
				int x;
				while ((x = zipin.read()) != -1) {
					out.write(x);
				}
				out.close();
			}
		}
		zipin.close();
	}
	public void doUnzip(String fileName, String dir) throws Exception {		
		ZipInputStream zipin = null;
		File f;
		FileInputStream fi = new FileInputStream(fileName);
		CheckedInputStream csi = new CheckedInputStream(fi, new Adler32());
		zipin = new ZipInputStream(new BufferedInputStream(csi));
		ZipEntry ze;
		while ((ze = zipin.getNextEntry()) != null) {
			if (ze.isDirectory()) {
				f = entryFile(dir, ze.getName());
				f.mkdirs();
			} else {
				FileOutputStream out;
				f = entryFile(dir, ze.getName());
				f.getParentFile().mkdirs();
				f.createNewFile();
				out = new FileOutputStream(f);
				int x;
				while ((x = zipin.read()) != -1) {
					out.write(x);
				}
				out.close();
			}
		}
		zipin.close();
	}

	private static File entryFile(String dir, String name) throws IOException {
		// Canonical paths resolve .. segments, so an entry such as ../x.txt ends up above the base
		// and fails the prefix test. The trailing separator stops a sibling like /tmp/data2 from
		// matching /tmp/data.
		String basePath = new File(dir + "/").getCanonicalPath();
		File f = new File(dir + "/" + name);
		String path = f.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: "
					+ name);
		}
		return f;
	}

}
