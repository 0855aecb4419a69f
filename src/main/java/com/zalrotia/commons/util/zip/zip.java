package com.zalrotia.commons.util.zip;

import java.io.File;
import java.util.zip.ZipOutputStream;

public interface zip {

	/**创建压缩包
	 * @param zipout 压缩后文件名全名 需带路径
	 * @param filestr 要压缩文件的文件名 需带路径
	 * @param base 压缩字串
	 * @throws Exception
	 */
	public void dozip(String zipout, String filestr, String base)
			throws Exception;

	/**创建压缩包
	 * @param zipout 压缩包文件名全名 需带路径
	 * @param file 文件对象 
	 * @param base 压缩字串
	 * @throws Exception
	 */
	public void dozip(String zipout, File file, String base) throws Exception;

	/**创建压缩包
	 * @param out 压缩包流
	 * @param f 文件对象 
	 * @param base 压缩字串
	 */
	public void dozip(ZipOutputStream out, File f, String base) throws Exception;
}
