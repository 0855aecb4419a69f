/*
 * Round-trips files through zipImpl and unzipImpl in a temporary folder. The cases are a directory
 * with a subfolder, a single file unpacked to a default or a given folder, and an archive whose
 * entry name climbs out of the target.
 */
package com.zalrotia.commons.util.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(File file, String text) throws IOException {
		// Creates missing parent folders so paths such as sub/b.txt can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void folderZipsAndUnzipsIntoGivenFolder() throws Exception {
		File dir = tmp.newFolder("dir");
		write(new File(dir, "a.txt"), "A");
		write(new File(dir, "sub/b.txt"), "B");
		String archive = new File(tmp.getRoot(), "dir.zip").getPath();
		// The third argument names the top entry, so extracting under out gives out/dir/a.txt.
		new zipImpl().dozip(archive, dir, "dir");
		File out = new File(tmp.getRoot(), "out");
		new unzipImpl().doUnzip(archive, out.getPath());
		assertEquals("A", read(new File(out, "dir/a.txt")));
		assertEquals("B", read(new File(out, "dir/sub/b.txt")));
	}

	@Test
	public void singleFileUnzipsWithoutFolderEntries() throws Exception {
		File file = write(new File(tmp.getRoot(), "note.txt"), "N");
		String archive = new File(tmp.getRoot(), "single.zip").getPath();
		new zipImpl().dozip(archive, file.getPath(), "note.txt");
		// Without a target, single.zip unpacks into a sibling folder named single.
		new unzipImpl().doUnzip(archive);
		assertEquals("N", read(new File(tmp.getRoot(), "single/note.txt")));
		new unzipImpl().doUnzip(archive, new File(tmp.getRoot(), "other").getPath());
		assertEquals("N", read(new File(tmp.getRoot(), "other/note.txt")));
	}

	@Test
	public void entryOutsideTargetIsRefused() throws Exception {
		File archive = new File(tmp.getRoot(), "evil.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive));
		// The entry ../x.txt resolves to the temporary root, outside target.
		out.putNextEntry(new ZipEntry("../x.txt"));
		out.write('x');
		out.close();
		try {
			new unzipImpl().doUnzip(archive.getPath(), tmp.newFolder("target").getPath());
			fail("IOException expected");
		} catch (IOException e) {
			// The refusal must come before anything is written, so x.txt is absent from the parent
			// folder.
			assertEquals(false, new File(tmp.getRoot(), "x.txt").exists());
		}
	}
}
