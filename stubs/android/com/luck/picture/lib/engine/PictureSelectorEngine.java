// Stands in for PictureSelector 2.x's PictureSelectorEngine: the engines an IApp offers the chooser (the app offers none).
package com.luck.picture.lib.engine;

public interface PictureSelectorEngine {
}
