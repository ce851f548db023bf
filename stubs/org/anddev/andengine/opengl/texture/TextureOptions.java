/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. Filtering options, kept and not applied. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
