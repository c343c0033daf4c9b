package jato.barber.ui;

import android.os.Handler;
import android.os.Message;

import jato.barber.core.image.ImageLoader2;

//清除Icon数据
class ClearIconHandler extends Handler{
	final AppItemView WE;
	
	ClearIconHandler(AppItemView WE) {
		super();
		this.WE = WE;
	}

	@Override
	public void handleMessage(Message msg) {
		WE.iconView.setImageBitmap( null );
		WE.iconView.setBackgroundDrawable(ImageLoader2.getDrawable( WE.context, "0016.png") );
	}

}
