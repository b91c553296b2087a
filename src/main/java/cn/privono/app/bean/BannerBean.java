/*
 * Adapts a banner record to BannerView's item interface: the image field supplies the picture, and
 * a click turns action and ext into an ActionTools action and runs it.
 */
package cn.privono.app.bean;

import cn.privono.app.extra.ActionTools;
import cn.privono.app.view.BannerView;

public class BannerBean extends BaseBean implements BannerView.BannerItem{
	private static final long serialVersionUID = 290472698488021435L;

	public String image;
	
	public int action;
	
	public String ext;

	@Override
	public String getImgUrl() {
		return image;
	}

	@Override
	public void onClick() {
		ActionTools.toAction(action, ext).doAction();
	}
}
