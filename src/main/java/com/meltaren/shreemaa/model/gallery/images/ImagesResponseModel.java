package com.meltaren.shreemaa.model.gallery.images;

/**
 * Reply of image_gallery_list; nothing reads its contents.
 */
public class ImagesResponseModel {
}
