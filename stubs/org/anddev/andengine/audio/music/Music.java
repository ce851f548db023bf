/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. The activity declares a Music field and calls none of its members. */
package org.anddev.andengine.audio.music;

public class Music {
}
