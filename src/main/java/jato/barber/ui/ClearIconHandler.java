/*
 * Clears the AppItemView's icon bitmap and restores the icon's first background drawable, on the
 * thread whose Looper this handler was created on.
 */
package jato.barber.ui;

import android.os.Handler;
import android.os.Message;

import jato.barber.core.image.ImageLoader;

//清除Icon数据
class ClearIconHandler extends Handler{
	final AppItemView appItemView;
	
	ClearIconHandler(AppItemView appItemView) {
		super();
		this.appItemView = appItemView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is handled the same way; msg is never read.
		appItemView.iconView.setImageBitmap( null );
		appItemView.iconView.setBackgroundDrawable(ImageLoader.getDrawable( appItemView.context, "0016.png") );
	}

}
