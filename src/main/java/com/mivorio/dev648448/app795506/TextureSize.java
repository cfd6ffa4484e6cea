/*
 * A shared static pair that PhotoViewerFragment reads to cap the size of decoded photos.
 */
package com.mivorio.dev648448.app795506;

/**
 * The largest bitmap the display's canvas takes, recorded by MaxTextureSizeLinearLayout; 0 while
 * unknown.
 */
final class TextureSize {
    static int maxWidth;
    static int maxHeight;
}
