/*
 * Callback that receives the adapter position of a tapped photo.
 */
package com.mivorio.dev648448.app795506;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
