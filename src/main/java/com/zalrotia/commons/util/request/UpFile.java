/*
 * Wraps one uploaded multipart item from Commons FileUpload and passes size, name, content and
 * stream queries straight to it. The save methods check hasFile first, so an empty upload returns
 * null instead of a file. Any failure from the item's write is rethrown as an IOException that
 * keeps only the original message.
 */
package com.zalrotia.commons.util.request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.fileupload.FileItem;

/**
 * 文件上传处理封装
 */
public class UpFile {
	private FileItem m_parent;

	UpFile(FileItem m_parent) {
		this.m_parent = m_parent;
	}

	/**
	 * The empty check runs before the null-path check, so an empty upload with a null path returns
	 * null rather than throwing.
	 */
	public final File saveAs(String destFilePathName) throws IOException,
			IllegalArgumentException {
		if (!hasFile()) {
			return null;
		}
		if (destFilePathName == null) {
			throw new IllegalArgumentException(
					"There is no specified destination path ");
		}
		File file = new File(destFilePathName);
		try {
			this.m_parent.write(file);
			return file;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	public final File saveAsTem(String suffix) throws IOException {
		if (!hasFile()) {
			return null;
		}
		String useSuffix = suffix == null ? ".tem" : suffix;
		// A null directory puts the file in the JVM's default temporary directory, named
		// tem<random>.tem when no suffix is given.
		File temfile = File.createTempFile("tem", useSuffix, null);
		try {
			this.m_parent.write(temfile);
			return temfile;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	public final long getSize() {
		return m_parent.getSize();
	}

	public final String getFileName() {
		// Backslashes become slashes so that Windows and Unix client paths both lose their
		// folders, e.g. C:\docs\a.txt becomes a.txt.
		String fileName = this.m_parent.getName().replace('\\', '/');
		return fileName.substring(fileName.lastIndexOf("/") + 1);
	}

	public final String getFieldName() {
		return this.m_parent.getFieldName();
	}

	public final String getFullName() {
		return this.m_parent.getName();
	}

	public final String getContentType() {
		return this.m_parent.getContentType();
	}

	protected void setParent(FileItem parent) {
		this.m_parent = parent;
	}

	public final byte[] getByte() {
		return this.m_parent.get();
	}

	/**
	 * An upload of zero bytes counts as no file.
	 */
	public final boolean hasFile() {
		return this.m_parent.getSize() != 0;
	}

	public final InputStream getInputStream() throws IOException {
		return this.m_parent.getInputStream();
	}
}
