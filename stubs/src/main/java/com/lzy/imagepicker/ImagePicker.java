// Stand-in for the ImagePicker library (com.lzy.imagepicker.ImagePicker), which no registry
// serves: the shared picker settings, and the extras and result codes of ui.ImageGridActivity
// and ui.ImagePreviewDelActivity. The pickers select several images and do not crop, so the crop
// settings (crop, style, focus and output sizes, save rectangle) are ignored.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    /** Result extra of ImageGridActivity: ArrayList<ImageItem> of the picked images. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Extra of ImagePreviewDelActivity, in and out: ArrayList<ImageItem> shown / left. */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    /** Extra of ImagePreviewDelActivity: index of the image shown first. */
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    /** Result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result code of ImagePreviewDelActivity on leaving it. */
    public static final int RESULT_CODE_BACK = 1005;

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private int selectLimit = 9;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setCrop(boolean crop) {
    }

    public void setSaveRectangle(boolean saveRectangle) {
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
    }

    public void setFocusWidth(int focusWidth) {
    }

    public void setFocusHeight(int focusHeight) {
    }

    public void setOutPutX(int outPutX) {
    }

    public void setOutPutY(int outPutY) {
    }
}
