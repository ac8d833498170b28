/* Stand-in for the media picker's model of one picked file (the picker is part of the reels creator's engine); the code only passes it through OnMediaSelector. */
package com.cyranor.picker.model;

public class MediaData {
}
