/*
 * Holds a contract's file path, H5 link and flags for generation, web display, old orders and
 * download.
 */
package cn.privono.app.bean;

public class ElectronicContractBean {

	public String filePath;

	public String h5Url;

	public boolean isGenerate;//是否生成电子合同

	public boolean isWeb;//1.生成h5
	
	public boolean isOldOrder;//是否为老单

	public boolean downloadPdf;//是否下载电子合同
}
