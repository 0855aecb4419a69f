/*
 * Writes a single file or a whole directory tree into a zip archive. The two path-based overloads
 * open the output file, pass the stream to the recursive overload and close it afterwards.
 */
package com.zalrotia.commons.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class zipImpl implements zip {

	public void dozip(String zipout, String file, String base) throws Exception {
		FileOutputStream fileout = new FileOutputStream(zipout);
		ZipOutputStream out = new ZipOutputStream(fileout);
		File f = new File(file);
		dozip(out, f, base);
		out.close();
	}

	public void dozip(String zipout, File f, String base) throws Exception {
		FileOutputStream fileout = new FileOutputStream(zipout);
		ZipOutputStream out = new ZipOutputStream(fileout);
		dozip(out, f, base);
		out.close();
	}

	public void dozip(ZipOutputStream out, File f, String base)
			throws Exception {
		if (f.isDirectory()) {
			File[] fl = f.listFiles();
			out.putNextEntry(new ZipEntry(base + "/"));
			// Children are named under their directory's entry, so base docs gives docs/a.txt. An
			// empty base gives bare child names, although the directory's own entry is then just a
			// slash.
			base = base.length() == 0 ? "" : base + "/";
			for (int i = 0; i < fl.length; i++) {
				dozip(out, fl[i], base + fl[i].getName());
			}
		} else {
			out.putNextEntry(new ZipEntry(base));
			FileInputStream in = new FileInputStream(f);
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			in.close();
		}

	}
}
