package com.ixrenia.official.kehuibao.imagepicker.newimagepicker;

import android.content.Intent;
import android.widget.EditText;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePickerFragment;
import com.ixrenia.official.kehuibao.mediachoose.MediaChooseFragment;

/**
 * The picture page of the media chooser: the image picker (ImagePickerFragment) under the name the
 * media chooser uses. Its parent fragment implements ImagepickCallback. What it sends carries the
 * caption typed in the sheet (MediaChooseFragment.getContent), not the picker page's own field.
 */
public class ImagePickerV2Fragment extends ImagePickerFragment {

    public interface ImagepickCallback extends ImagePickerFragment.ImagepickCallback {
    }

    private void takeCaption() {
        ((EditText) requireView().findViewById(R.id.et_content)).setText(((MediaChooseFragment) getParentFragment()).getContent());
    }

    @Override
    public void finishChooseImgs() {
        takeCaption();
        super.finishChooseImgs();
    }

    /** The edited picture is sent from here, with the same caption. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        takeCaption();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
