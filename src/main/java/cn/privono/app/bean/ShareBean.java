/*
 * Share data holding a link URL and its md5 text.
 */
package cn.privono.app.bean;

/**
 * 分享<BR>
 */
public class ShareBean extends BaseBean {
    private static final long serialVersionUID = 40766576764475576L;
	public String paradeUrl;
	public String md5;
}
