package com.ixrenia.official.kehuibao.imagepicker.newimagepicker;

import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePickerFragment;

/**
 * The picture page of the media chooser: the image picker (ImagePickerFragment) under the name the
 * media chooser uses. Its parent fragment implements ImagepickCallback.
 */
public class ImagePickerV2Fragment extends ImagePickerFragment {

    public interface ImagepickCallback extends ImagePickerFragment.ImagepickCallback {
    }
}
