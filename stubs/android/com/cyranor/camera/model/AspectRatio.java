/* Stand-in for the reels creator's camera engine: the preview aspect ratios it offers. */
package com.cyranor.camera.model;

public enum AspectRatio {
    Ratio_16_9
}
