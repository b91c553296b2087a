/*
 * Describes a footer module: button title, image URL and redirect target.
 */
package cn.privono.app.bean;

public class FootModuleBean extends BaseBean{
	
	public String btnTitle;
	
	public String imagesUrl;
	
	public String redirectUrl;

}
