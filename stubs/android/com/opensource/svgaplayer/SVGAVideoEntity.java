// Stands in for SVGAPlayer's SVGAVideoEntity: the movie's frame count and rate read from the file, and its first image (sprites are not kept).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final int frames;
    private final int FPS;
    /** The archive's first image, or null. */
    android.graphics.Bitmap image;

    SVGAVideoEntity(int frames, int fps) {
        this.frames = frames;
        this.FPS = fps;
    }

    public int getFrames() {
        return frames;
    }

    public int getFPS() {
        return FPS;
    }
}
