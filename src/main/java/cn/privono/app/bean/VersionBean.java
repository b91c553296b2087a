/*
 * Update version info: code, name, download URL, description, forced-update flag and md5.
 */
package cn.privono.app.bean;

/**
 * 版本信息<BR>
 */
public class VersionBean extends BaseBean {
    private static final long serialVersionUID = -2425929804467896177L;
	public int versionCode;
	public String versionName;
	public String url;
	public String versionDesc;
	public int type;// 是否要强制更新 0不是1是
	public String md5;

	@Override
	public String toString() {
		// Lists every field, and null text fields print as null inside the quotes.
		return "VersionBean{" +
				"versionCode=" + versionCode +
				", versionName='" + versionName + '\'' +
				", url='" + url + '\'' +
				", versionDesc='" + versionDesc + '\'' +
				", type=" + type +
				", md5='" + md5 + '\'' +
				'}';
	}
}
