package cn.privono.app.bean;

public class ContractPath extends BaseBean{
	public String contractUrl;
	/**
	 * Boxed Boolean, so it may be null; unboxing a null value throws.
	 */
	public Boolean isOldOrder;//是否是老单 1 -是 0 -否
}
