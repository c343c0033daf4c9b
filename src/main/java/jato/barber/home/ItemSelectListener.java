/*
 * Receives the index of a thumbnail tapped in ThumbnailGallery, taken from that view's tag.
 */
package jato.barber.home;

public interface ItemSelectListener {
    public void onItemSelected(int position);
}
