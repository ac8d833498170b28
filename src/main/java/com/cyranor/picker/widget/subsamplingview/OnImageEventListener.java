package com.cyranor.picker.widget.subsamplingview;

/**
 * Base class with empty handlers, so a listener overrides only the events it needs. Each call
 * without an override does nothing.
 */
public class OnImageEventListener {

        /**
         * Called when the preview image could not be loaded.
         */
        public void onPreviewLoadError(Exception e) {
        }

        /**
         * Called when the base layer image could not be loaded.
         */
        public void onImageLoadError(Exception e) {
        }

        /**
         * Called when a tile could not be loaded.
         */
        public void onTileLoadError(Exception e) {
        }

        /**
         * Called when the view is ready.
         */
        public void onReady() {
        }

        /**
         * Called when the image has been loaded, with its dimensions.
         */
        public void onImageLoaded(int sWidth, int sHeight) {
        }
}
