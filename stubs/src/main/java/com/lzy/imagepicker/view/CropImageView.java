// Stand-in for the ImagePicker library (com.lzy.imagepicker.view.CropImageView), which no registry
// serves. Only its crop frame Style, which the app passes to ImagePicker.setStyle, is declared.
package com.lzy.imagepicker.view;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Style {
        RECTANGLE
    }
}
