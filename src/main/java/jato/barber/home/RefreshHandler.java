/*
 * Runs the owning PhotoView's onDetach, resetting it to the placeholder, whenever any message
 * arrives.
 */
package jato.barber.home;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final PhotoView owner;

    RefreshHandler(PhotoView view) {
        super();
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.onDetach();
    }

}
