package com.zalrotia.commons.util.zip;

/**
 * Both overloads take the archive path; only the second names the extraction directory.
 */
public interface unzip {
	/**解压压缩包
	 * @param fileName 压缩包文件名（带路径）
	 * @throws Exception 执行异常
	 */
	public void doUnzip(String fileName) throws Exception;
	
	/**解压压缩包到指定目录
	 * @param fileName 压缩包文件名（带路径）
	 * @param dir 解压存放目录
	 * @throws Exception 执行异常
	 */
	public void doUnzip(String fileName,String dir) throws Exception;
	
}
