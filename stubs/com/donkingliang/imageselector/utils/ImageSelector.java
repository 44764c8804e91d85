// Stand-in for ImageSelector: picks images (or takes a photo) through the system's own picker or
// camera, in ImageSelectorActivity, and returns their file paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean useCamera = true;
        private boolean single;
        private boolean crop;
        private float cropRatio = 1f;
        private boolean onlyTakePhoto;
        private boolean canPreview = true;

        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** Single pick only: the image is cut to setCropRatio (width / height) around its centre. */
        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setCropRatio(float cropRatio) {
            this.cropRatio = cropRatio;
            return this;
        }

        public Builder onlyTakePhoto(boolean onlyTakePhoto) {
            this.onlyTakePhoto = onlyTakePhoto;
            return this;
        }

        /** The system picker shows each image large itself; kept for the callers. */
        public Builder canPreview(boolean canPreview) {
            // The value is stored but never put in the intent, so it changes nothing in this stub.
            this.canPreview = canPreview;
            return this;
        }

        private Intent intent(Context context) {
            return new Intent(context, ImageSelectorActivity.class)
                    .putExtra(ImageSelectorActivity.EXTRA_USE_CAMERA, useCamera)
                    .putExtra(ImageSelectorActivity.EXTRA_SINGLE, single || onlyTakePhoto)
                    .putExtra(ImageSelectorActivity.EXTRA_CROP, crop)
                    .putExtra(ImageSelectorActivity.EXTRA_CROP_RATIO, cropRatio)
                    .putExtra(ImageSelectorActivity.EXTRA_ONLY_TAKE_PHOTO, onlyTakePhoto);
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(intent(activity), requestCode);
        }

        public void start(Fragment fragment, int requestCode) {
            fragment.startActivityForResult(intent(fragment.requireContext()), requestCode);
        }
    }
}
