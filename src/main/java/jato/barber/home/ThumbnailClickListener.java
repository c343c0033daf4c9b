/*
 * Reports a tapped thumbnail's index to the gallery's listener, which must be set first. The index
 * comes from the tag that displayImages gives each view.
 */
package jato.barber.home;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final ThumbnailGallery gallery;

    ThumbnailClickListener(ThumbnailGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        this.gallery.listener.onItemSelected((Integer) v.getTag());
    }
}
